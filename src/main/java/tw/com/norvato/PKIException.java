/*
 * A checked exception that carries only a message string.
 */
package tw.com.norvato;

public class PKIException extends Exception {

  /**
   * A fixed serialVersionUID keeps the serialized form stable across builds.
   */
  private static final long serialVersionUID = 1L;

  public PKIException(String message) {
    super(message);
  }
}
