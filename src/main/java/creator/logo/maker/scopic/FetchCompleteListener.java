package creator.logo.maker.scopic;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completes the fetch-and-activate chain; the Boolean task result is ignored.
 */
public final class FetchCompleteListener implements OnCompleteListener<Boolean>
{
    // Nothing to do once the remote config fetch completes
    @Override
    public final void onComplete(Task<Boolean> task) { }
}
