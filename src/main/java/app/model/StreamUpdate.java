package app.model;

/** 房间内流的增减 */
public enum StreamUpdate {
    ADD,
    DELETE
}
