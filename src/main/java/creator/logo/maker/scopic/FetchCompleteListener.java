package creator.logo.maker.scopic;

import s5.c_2;
import s5.g_2;

/**
 * Completes the fetch-and-activate chain; the Boolean task result is ignored.
 */
public final class FetchCompleteListener implements c_2 <Boolean>
{
    // Nothing to do once the remote config fetch completes
    @Override
    public final void a(g_2<Boolean> task) { }
}
