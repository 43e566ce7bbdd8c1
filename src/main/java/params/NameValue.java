package params;

/**
 * One name/value pair of a form request.
 */
public interface NameValue {
    String getName();

    String getValue();
}
