/*
 * Plain holder for one stored file's name, path, MIME type, checksum and last-modified time,
 * filled through setters and read through getters; NewestFirstComparator sorts these objects by
 * lastModified, newest first.
 */
package creator.logo.maker.scopic.model;

public class CachedFile {

    private String fileName;
    private String filePath;
    private String mimeType;
    private String checksum;
    /**
     * Compared by NewestFirstComparator; it starts at 0, so entries never given a time sort after
     * every entry with a positive time.
     */
    private long lastModified;

    public String getFileName() {
        return fileName;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String type) {
        this.mimeType = type;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public long getLastModified() {
        return lastModified;
    }
}
