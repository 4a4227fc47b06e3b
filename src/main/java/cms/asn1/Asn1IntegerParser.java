/*
 * Reads an INTEGER's content under tag 2 into an Asn1Integer.
 */
package cms.asn1;

public final class Asn1IntegerParser extends ValueParser {

	public Asn1IntegerParser() {
		super(Asn1Integer.TAG, Asn1Integer::new);
	}
}
