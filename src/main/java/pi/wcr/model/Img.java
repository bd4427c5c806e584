/*
 * Plain mutable holder pairing a numeric id with a path string, both filled through setters.
 */
package pi.wcr.model;

public class Img {
    private long id;
    private String path;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
