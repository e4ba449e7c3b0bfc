/*
 * Keeps the game in an RMS record store as one record holding whatever GameCanvas.saveState
 * writes. The constructor sets the saved flag from whether record 1's first int is nonzero. If the
 * store can't be opened or read, it creates the store and adds a record holding int 0, and the
 * first record in a fresh store gets ID 1. save overwrites record 1, load passes its bytes to
 * GameCanvas.loadState and loadScore reads only the first int into game.level.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * All data lives in record 1. Its first int is read both as the saved flag and as level, so
 * saveState must write that value first.
 */
public class SaveStore {
	private String storeName = "LastLandInfo";
	private boolean saved;

	public SaveStore() {
		ensureRecord();
	}

	/**
	 * Returns false if opening, serializing or writing fails; setRecord needs record 1 to exist
	 * already, which ensureRecord provides.
	 */
	public final boolean save(GameCanvas game) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(
					this.storeName, true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(byteStream);
			game.saveState(output);
			byte[] data = byteStream.toByteArray();
			if (data != null) {
				recordStore.setRecord(1, data, 0, data.length);
			}
			output.close();
			byteStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closed whether or not the write went through.
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private final void ensureRecord() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(this.storeName, false);
			if (recordStore != null) {
				byte[] data = recordStore.getRecord(1);

				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream input = new DataInputStream(bais);
				int has = input.readInt();
				recordStore.closeRecordStore();
				// Any nonzero first int counts as a saved game.
				if (has == 0) {
					this.saved = false;
					return;
				}

				this.saved = true;
				return;
			}

			this.saved = false;
		} catch (Exception e) {
			this.saved = false;
		}

		try {
			// Reached when the store could not be opened or record 1 could not be read; the
			// returns above skip this path.
			recordStore = RecordStore.openRecordStore(this.storeName, true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(byteStream);
			output.writeInt(0);
			byte[] data = byteStream.toByteArray();
			recordStore.addRecord(data, 0, data.length);
			recordStore.closeRecordStore();
			output.close();
			byteStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isSaved() {
		return this.saved;
	}

	/**
	 * On any exception the trace is printed and game.level keeps its value.
	 */
	public void loadScore(GameCanvas game) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(
					this.storeName, false);
			byte[] data = recordStore.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(bais);
			game.level = input.readInt();
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
			input.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void load(GameCanvas game) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(
					this.storeName, false);
			byte[] data = recordStore.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream input = new DataInputStream(bais);
			game.loadState(input);
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
			input.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
