package cms.asn1;

import java.io.InputStream;

/** Reads one DER value of a given type from a stream. */
public interface Asn1Decoder {

	boolean matchesType(Tag type);

	Asn1Object parse(InputStream in);

	/** reads the value under an implicit tag instead of its own */
	Asn1Object parse(Tag implicitTag, InputStream in);
}
