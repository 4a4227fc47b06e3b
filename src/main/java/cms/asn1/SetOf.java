package cms.asn1;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** A SET OF; DER writes its entries in the order of their encodings. */
public final class SetOf extends Sequence {

	static final Tag TAG = Tag.universal(17);

	@Override
	public Tag getType() {
		return TAG;
	}

	@Override
	List<byte[]> encodedEntries() throws IOException {
		List<byte[]> encoded = super.encodedEntries();
		encoded.sort(Arrays::compareUnsigned);
		return encoded;
	}
}
