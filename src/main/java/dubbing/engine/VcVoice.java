/*
 * Mutable voice effect entry with an id, a name and a cover string; equality uses all three, and
 * toString prints it under the label VCVoice.
 */
package dubbing.engine;

import java.util.Objects;

/**
 * 音效实体
 */
public final class VcVoice {
    public int id;
    public String cover;
    public String name;

    public VcVoice(int id, String name, String cover) {
        this.id = id;
        this.name = name;
        this.cover = cover;
    }
    
    public final int getId() {
        return this.id;
    }
    
    public final String getName() {
        return this.name;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof VcVoice) {
            VcVoice voiceVC = (VcVoice) o;
            if (this.id != voiceVC.id) {
                return false;
            }
            if (!Objects.equals(this.name, voiceVC.name)) {
                return false;
            }
            if (!Objects.equals(this.cover, voiceVC.cover)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Combines id, name and cover with multiplier 31, a null cover adding 0; e.g. id=0 and
        // cover null gives name.hashCode() * 31. Fields are public and non-final, so changing one
        // after storing the object in a hashed collection changes its hash.
        int result = Integer.hashCode(this.id);
        result = (result * 31) + this.name.hashCode();
        result = result * 31;
        String cover = this.cover;
        return result + (cover == null ? 0 : cover.hashCode());
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VCVoice(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", cover=");
        sb.append(this.cover);
        sb.append(")");
        return sb.toString();
    }
}
