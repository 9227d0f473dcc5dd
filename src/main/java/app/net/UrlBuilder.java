/*
 * Appends name=value pairs to a base string, using "?" before the first pair and "&" after it,
 * e.g. "list" becomes "list?page=1&size=20".
 */
package app.net;

public class UrlBuilder {
    public String url;

    public UrlBuilder(String env) {
        this.url = env;
    }

    public UrlBuilder appendParam(String name, Object value) {
        url += (url.contains("?") ? "&" : "?") + name + "=" + value;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
