package dubbing.engine;

/**
 * Extra engine options handed to the engine on creation; EngineBuilder sets none.
 */
public class EngineExtras {
}
