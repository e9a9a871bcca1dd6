/*
 * Stores one record as a file named after the store: create writes the handler's defaults, save
 * writes its current data, and load hands the handler a read stream. Callers check isExist first,
 * then create or load. Each IOException is printed and swallowed, so a failed load leaves the
 * handler with whatever it had read before the failure.
 */
package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One record store: a file in the app's private files, read and written by its handler.
 */
public class RMSConnect {

	private final File file;
	private final String rmsName;
	private final RMSHandler handler;

	public RMSConnect(File dir, String rmsName, RMSHandler handler) {
		this.file = new File(dir, rmsName);
		this.rmsName = rmsName;
		this.handler = handler;
	}

	public boolean isExist() {
		return file.exists();
	}

	public void create() {
		write(true);
	}

	public void load() {
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			try {
				handler.load(dis, rmsName);
			} finally {
				dis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save() {
		write(false);
	}

	private void write(boolean defaults) {
		try {
			// Opening the stream truncates any earlier file before the handler writes.
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
			try {
				if (defaults) {
					handler.setDefault(dos, rmsName);
				} else {
					handler.save(dos, rmsName);
				}
			} finally {
				dos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
