/*
 * Voice entry holding an id, name, cover, local model file name, URL and a raw list of file ids,
 * all public and mutable. As a VoiceItem it returns the URL and the local file name, giving empty
 * strings for null. equals and hashCode use all six fields, so changing any of them after the
 * object is stored in a hashed collection changes its identity.
 */
package dubbing.engine;

import java.util.List;
import java.util.Objects;

public final class Voice extends VoiceItem {
    /**
     * 名称
     */
    public String name;
    /**
     * 封面
     */
    public String cover;
    /**
     * id
     */
    public Integer id;

    /**
     * 本地模型文件
     */
    public String localFileName;
    /**
     * 在线加载模型文件
     */
    public String url;
    /**
     * 多文件加载链接
     */
    public List binFileIds;

    /**
     * dstUrl is stored as url, and binFileIds keeps the list reference passed in, so later changes
     * to that list show through getBinFileIds, equals and hashCode.
     */
    public Voice(
            Integer id,
            String name,
            String cover,
            String localFileName,
            String dstUrl,
            List binFileIds
    ) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.localFileName = localFileName;
        this.url = dstUrl;
        this.binFileIds = binFileIds;
    }

    @Override
    public String getUrl() {
        String url = this.url;
        if (url == null) {
            url = "";
        }
        return url;
    }

    /**
     * Returns localFileName, not name; null becomes an empty string.
     */
    @Override
    public String getFileName() {
        String localFileName = this.localFileName;
        if (localFileName == null) {
            localFileName = "";
        }
        return localFileName;
    }

    public final List getBinFileIds() {
        return this.binFileIds;
    }

    public final String getCover() {
        return this.cover;
    }

    public final Integer getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Only another Voice can match; id is a boxed Integer compared with Objects.equals, so two
        // null ids are equal.
        if (object instanceof Voice) {
            Voice voice = (Voice) object;
            if (!Objects.equals(this.id, voice.id)) {
                return false;
            }
            if (!Objects.equals(this.name, voice.name)) {
                return false;
            }
            if (!Objects.equals(this.cover, voice.cover)) {
                return false;
            }
            if (!Objects.equals(this.localFileName, voice.localFileName)) {
                return false;
            }
            if (!Objects.equals(this.url, voice.url)) {
                return false;
            }
            if (!Objects.equals(this.binFileIds, voice.binFileIds)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Folds id, name, cover, localFileName, url and binFileIds with multiplier 31, nulls
        // adding 0; e.g. id=1 with every other field null gives 31^5 = 28629151.
        Integer id = this.id;
        int _hash = (id == null ? 0 : id.hashCode()) * 31;
        String value = this.name;
        int n = 0;
        _hash = (_hash + (value == null ? 0 : value.hashCode())) * 31;
        value = this.cover;
        _hash = (_hash + (value == null ? 0 : value.hashCode())) * 31;
        value = this.localFileName;
        _hash = (_hash + (value == null ? 0 : value.hashCode())) * 31;
        value = this.url;
        _hash = (_hash + (value == null ? 0 : value.hashCode())) * 31;
        // n stays 0 when binFileIds is null, otherwise it is the list's own hash.
        List _list = this.binFileIds;
        if (_list != null) {
            n = _list.hashCode();
        }

        return _hash + n;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Voice(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", cover=");
        sb.append(this.cover);
        sb.append(", localFileName=");
        sb.append(this.localFileName);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", binFileIds=");
        sb.append(this.binFileIds);
        sb.append(")");
        return sb.toString();
    }
}
