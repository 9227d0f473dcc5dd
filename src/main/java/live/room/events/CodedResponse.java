/*
 * Carries an integer response code with its varargs arguments as public fields.
 */
package live.room.events;

public class CodedResponse {
    public CodedResponse(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int code;
    public Object[] args;
}
