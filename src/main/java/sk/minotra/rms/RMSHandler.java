package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes one record; setDefault writes the record of a new store.
 */
public interface RMSHandler {

	public void load(DataInputStream dis, String rmsName) throws IOException;

	public void save(DataOutputStream dos, String rmsName) throws IOException;

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
