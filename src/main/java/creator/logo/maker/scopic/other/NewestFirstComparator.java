/*
 * Orders CachedFile objects by lastModified, newest first.
 */
package creator.logo.maker.scopic.other;

import creator.logo.maker.scopic.model.CachedFile;

import java.util.Comparator;

public class NewestFirstComparator implements Comparator<CachedFile> {

    @Override
    public int compare(CachedFile first, CachedFile second) {
        return compareTimestamps(first, second);
    }

    public int compareTimestamps(CachedFile first, CachedFile second) {
        long firstTimestamp = first.getLastModified();
        long secondTimestamp = second.getLastModified();
        // The arguments are swapped for descending order: times 200 and 100 give -1, so 200 comes
        // first; Long.compare avoids the overflow that subtracting could cause.
        return Long.compare(secondTimestamp, firstTimestamp);
    }
}
