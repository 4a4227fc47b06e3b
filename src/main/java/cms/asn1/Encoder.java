/*
 * Writes a tag, a DER length and content as one value, and reads one value from a stream into a
 * Tlv that holds its tag, constructed bit, content and full encoding. Value classes call write
 * from encode, and parsers call read; toBytes and fromBytes apply these steps to a whole byte
 * array.
 */
package cms.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** DER encoding and decoding of whole values, and of tag-length-value headers. */
public final class Encoder {

	private Encoder() {}

	public static byte[] toBytes(Asn1Object value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			value.encode(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** decodes bytes that hold exactly one value */
	public static Asn1Object fromBytes(Asn1Decoder decoder, byte[] bytes) {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		Asn1Object value = decoder.parse(in);
		// ByteArrayInputStream.available is the count of unread bytes, so any data after the one
		// value is rejected.
		if (in.available() != 0) {
			throw new Asn1Exception("bytes left after the value");
		}
		return value;
	}

	/** One tag-length-value read from a stream. */
	static final class Tlv {
		Tag tag;
		boolean constructed;
		byte[] content;
		byte[] encoded;

		/**
		 * Streams the whole encoding, header included, so a decoder can read it again with its own
		 * tag check.
		 */
		InputStream stream() {
			return new ByteArrayInputStream(encoded);
		}
	}

	static void write(OutputStream out, Tag tag, boolean constructed, byte[] content) throws IOException {
		// The class bits and the constructed bit 0x20 share the first identifier octet with a tag
		// number below 31.
		int first = tag.tagClass() | (constructed ? 0x20 : 0);
		if (tag.number() < 31) {
			out.write(first | (int) tag.number());
		} else {
			out.write(first | 0x1F);
			writeBase128(out, tag.number());
		}
		int length = content.length;
		if (length < 0x80) {
			out.write(length);
		} else {
			// Counts the octets of the length: 300 has 9 significant bits, which gives 2, so 82 01
			// 2C is written.
			int n = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
			out.write(0x80 | n);
			for (int i = n - 1; i >= 0; i--) {
				out.write(length >>> (8 * i));
			}
		}
		out.write(content);
	}

	static void writeBase128(OutputStream out, long value) throws IOException {
		// Starts at the largest multiple of 7 at or below the top set bit, and value | 1 makes 0
		// give one octet. For example, 113549 writes 86 F7 0D: shift 14 gives 6, shift 7 gives
		// 119, and the last step gives 13.
		for (int shift = (63 - Long.numberOfLeadingZeros(value | 1)) / 7 * 7; shift > 0; shift -= 7) {
			out.write(0x80 | (int) (value >>> shift) & 0x7F);
		}
		out.write((int) value & 0x7F);
	}

	/** reads one value; its tag must be the expected one */
	static Tlv read(InputStream in, Tag expected) {
		Tlv tlv = read(in);
		if (!tlv.tag.equals(expected)) {
			throw new Asn1Exception("expected " + expected + ", found " + tlv.tag);
		}
		return tlv;
	}

	static Tlv read(InputStream in) {
		try {
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			int first = next(in, header);
			long number = first & 0x1F;
			// When all five low bits are set, the number follows in base 128, and a high bit marks
			// that more octets follow.
			if (number == 0x1F) {
				number = 0;
				int b;
				do {
					b = next(in, header);
					number = (number << 7) | (b & 0x7F);
				} while ((b & 0x80) != 0);
			}
			int length = next(in, header);
			// 0x80 is the indefinite length and 0xFF is reserved, so neither is accepted.
			if (length == 0x80 || length == 0xFF) {
				throw new Asn1Exception("not a DER length");
			}
			if (length > 0x80) {
				int n = length & 0x7F;
				if (n > 4) {
					throw new Asn1Exception("length too long");
				}
				length = 0;
				for (int i = 0; i < n; i++) {
					length = (length << 8) | next(in, header);
				}
			}
			// Four length octets with the top bit set overflow into a negative int.
			if (length < 0) {
				throw new Asn1Exception("length too long");
			}
			Tlv tlv = new Tlv();
			tlv.tag = new Tag(first & 0xC0, number);
			tlv.constructed = (first & 0x20) != 0;
			// readNBytes returns fewer bytes only at the end of the stream, which is reported as a
			// value cut short.
			tlv.content = in.readNBytes(length);
			if (tlv.content.length != length) {
				throw new Asn1Exception("value cut short");
			}
			header.write(tlv.content);
			tlv.encoded = header.toByteArray();
			return tlv;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static int next(InputStream in, ByteArrayOutputStream header) throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new Asn1Exception("end of input");
		}
		header.write(b);
		return b;
	}
}
