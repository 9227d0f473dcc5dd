package app.util;

/**
 * 抽象类基类
 */
public abstract class AbstractBase {
}
