package cms.asn1;

/** Input that does not decode. */
public class Asn1Exception extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public Asn1Exception(String message) {
		super(message);
	}
}
