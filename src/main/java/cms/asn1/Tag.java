/*
 * Names a value by its tag class and number. Encoder puts the class bits into the first identifier
 * octet and reads them back, and equality ignores the constructed bit.
 */
package cms.asn1;

/** A tag class and number; whether an encoding is constructed follows from the value. */
public final class Tag {

	/**
	 * These are the class bits as they sit in the identifier octet.
	 */
	static final int UNIVERSAL = 0x00;
	static final int CONTEXT = 0x80;

	private final int tagClass;
	private final long number;

	/** a context-specific tag [number] */
	public Tag(long number) {
		this(CONTEXT, number);
	}

	Tag(int tagClass, long number) {
		this.tagClass = tagClass;
		this.number = number;
	}

	public static Tag of(long number) {
		return new Tag(number);
	}

	static Tag universal(long number) {
		return new Tag(UNIVERSAL, number);
	}

	public long number() {
		return number;
	}

	int tagClass() {
		return tagClass;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Tag && ((Tag) o).tagClass == tagClass && ((Tag) o).number == number;
	}

	@Override
	public int hashCode() {
		return (int) (tagClass * 31 + number);
	}

	@Override
	public String toString() {
		// Context tags print as [n] and others as class bits and number, so universal 16 prints as
		// tag 0/16.
		return (tagClass == CONTEXT ? "[" + number + "]" : "tag " + tagClass + "/" + number);
	}
}
