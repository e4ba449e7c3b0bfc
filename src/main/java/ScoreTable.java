/*
 * Keeps five scores as five ints in record 1 of one RMS store. saveScores sorts the array highest
 * first and writes it, and getScores reads the ints back in the order they were written.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five best scores, highest first, kept in record 1 of a store of their own. Every score is 0
 * until one is saved.
 */
public class ScoreTable {
	private String storeName = "HighScores";

	/**
	 * A missing store reads as five zeros.
	 */
	public int[] getScores() {
		int[] scores = new int[5];
		try {
			RecordStore recordStore = RecordStore.openRecordStore(
					this.storeName, false);
			byte[] data = recordStore.getRecord(1);
			DataInputStream input = new DataInputStream(
					new ByteArrayInputStream(data));
			// Any failure lands in the empty catch, including a missing store or a record shorter
			// than five ints. Entries not yet read then stay 0.
			for (int i = 0; i < scores.length; i++) {
				scores[i] = input.readInt();
			}
			recordStore.closeRecordStore();
			input.close();
		} catch (Exception e) {
		}
		return scores;
	}

	/**
	 * Ranks the scores highest first, then writes them; record 1 is added on the first save.
	 */
	public void saveScores(int[] scores) {
		// Insertion sort, highest first, done in place on the caller's array. For example, {30,
		// 500, 0, 70, 20} becomes {500, 70, 30, 20, 0}. Equal scores never swap because the test
		// is strictly greater.
		for (int i = 1; i < scores.length; i++) {
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
				int higher = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = higher;
			}
		}
		try {
			RecordStore recordStore = RecordStore.openRecordStore(
					this.storeName, true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(byteStream);
			for (int i = 0; i < scores.length; i++) {
				output.writeInt(scores[i]);
			}
			byte[] data = byteStream.toByteArray();
			// An empty store has no record yet. addRecord creates it with ID 1, the ID that
			// setRecord and getScores use.
			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(data, 0, data.length);
			} else {
				recordStore.setRecord(1, data, 0, data.length);
			}
			recordStore.closeRecordStore();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
