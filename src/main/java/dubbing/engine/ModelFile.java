/*
 * Value record for a model file with numeric id and bid, a URL, an optional length and a name, all
 * set once in the constructor. It fulfils VoiceItem by returning the URL and the name, giving
 * empty strings for null. equals and hashCode cover all five fields, so equal records are
 * interchangeable as map keys.
 */
package dubbing.engine;

import java.util.Objects;

public final class ModelFile extends VoiceItem {
    public final int bid;
    public final int id;
    public final String url;
    /**
     * Boxed so it can be absent; a null length counts in equals and hashes as 0.
     */
    public final Long length;
    public final String name;
    
    public ModelFile(int id, int bid, String url, Long length, String name) {
        this.id = id;
        this.bid = bid;
        this.url = url;
        this.length = length;
        this.name = name;
    }
    
    /**
     * Callers of VoiceItem.getUrl get an empty string, never null; getFileName follows the same
     * rule for name.
     */
    @Override
    public String getUrl() {
        String url = this.url;
        if (url == null) {
            url = "";
        }
        return url;
    }
    
    @Override
    public String getFileName() {
        String name = this.name;
        if (name == null) {
            name = "";
        }
        return name;
    }
    
    public final int getBid() {
        return this.bid;
    }
    
    public final int getId() {
        return this.id;
    }
    
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ModelFile) {
            ModelFile file = (ModelFile) object;
            if (this.id != file.id) {
                return false;
            }
            if (this.bid != file.bid) {
                return false;
            }
            if (!Objects.equals(this.url, file.url)) {
                return false;
            }
            if (!Objects.equals(this.length, file.length)) {
                return false;
            }
            if (!Objects.equals(this.name, file.name)) {
            	return false;
            }
            return true;    
        }
        
        return false;
    }
    
    @Override
    public int hashCode() {
        // Folds id, bid, url, length and name with multiplier 31, nulls adding 0; e.g. id=1, bid=2
        // and the rest null gives 33 * 31^3 = 983103.
        int result = Integer.hashCode(this.id);
        result = (result * 31) + Integer.hashCode(this.bid);
        result = result * 31;
        String url = this.url;
        int fieldHash;
        if (url == null) {
            fieldHash = 0;
        } else fieldHash = url.hashCode();
        int combined = (result + fieldHash) * 31;
        Long length = this.length;
        combined = (combined + (length == null ? 0 : length.hashCode())) * 31;
        String name = this.name;
        fieldHash = name == null ? 0 : name.hashCode();
        return combined + fieldHash;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ModelFile(id=");
        sb.append(this.id);
        sb.append(", bid=");
        sb.append(this.bid);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", length=");
        sb.append(this.length);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(")");
        return sb.toString();
    }
}
