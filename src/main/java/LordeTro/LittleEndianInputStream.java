/*
 * Reads unsigned bytes, shorts and ints with the low-order byte first, taking bytes from a
 * DataInputStream wrapped around the given stream. Shorts are built from two bytes, and ints from
 * two shorts.
 */
package LordeTro;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the little-endian values of a PWS memory block.
 */
public class LittleEndianInputStream extends FilterInputStream {

	private DataInputStream din;

	public LittleEndianInputStream(InputStream in)
	{
		super(new DataInputStream(in));
		// The cast holds because super stored the DataInputStream it was given in this.in.
		din = (DataInputStream) this.in;
	}

	public int skipBytes(int n) throws IOException
	{
		return din.skipBytes(n);
	}

	public int readUnsignedByte() throws IOException
	{
		return din.readUnsignedByte();
	}

	// Reads one signed byte; the count is always 1
	public byte readByte(int n) throws IOException
	{
		return din.readByte();
	}

	public int readUnsignedShort() throws IOException
	{
		int lo = din.readUnsignedByte();
		// Bytes 0x34 then 0x12 give 0x1234.
		return (din.readUnsignedByte() << 8) | lo;
	}

	public short readShort() throws IOException
	{
		// The cast keeps the low 16 bits, so 0xFFFF becomes -1.
		return (short) readUnsignedShort();
	}

	public int readInt() throws IOException
	{
		int lo = readUnsignedShort();
		return (readUnsignedShort() << 16) | lo;
	}
}
