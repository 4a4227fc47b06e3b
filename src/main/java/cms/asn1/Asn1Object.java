package cms.asn1;

import java.io.IOException;
import java.io.OutputStream;

/** A value that writes itself in DER. */
public interface Asn1Object {

	/** the tag the value is written under when no other is given */
	Tag getType();

	void encode(OutputStream out) throws IOException;

	/** writes the value under an implicit tag instead of its own */
	void encode(Tag implicitTag, OutputStream out) throws IOException;
}
