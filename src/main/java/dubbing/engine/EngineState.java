package dubbing.engine;

/**
 * SDK状态
 */
public enum EngineState {
    /**
     * Ordinals follow declaration order; inserting a state shifts every later ordinal.
     */
    IDLE, // 空闲
    CHECKING, // 检查资源中
    PREPARING, // 资源下载中
    PREPARED,
    INITIALIZING,
    INITIALIZED,
    STARTED, // 变声中
    STOPPED, // 变声停止
    RELEASED, // 引擎释放
    ERROR,
    CALIBRATING, // pro模式校准中
    ;
}
