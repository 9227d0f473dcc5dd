package game;

/**
 * 斗地主（DDZ）PK 的房间状态，由推流状态接口的 data 解析而来；开播端不再读取其中的字段。
 */
public class DdzInfo {
}
