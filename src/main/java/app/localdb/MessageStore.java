/*
 * Contract for counting records under a key and saving a typed integer value under a key.
 */
package app.localdb;

public interface MessageStore {
    int queryCount(String key);

    boolean saveRecord(String key, int type, int value);
}
