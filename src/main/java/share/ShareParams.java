/*
 * Holds the fields of one share request as public fields with plain setters and no checks; every
 * field starts null.
 */
package share;

public class ShareParams {
    public String title;
    public String summary;
    public String targetUrl;
    public String site;
    public String imageUrl;
    public String source;


    public ShareParams() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
