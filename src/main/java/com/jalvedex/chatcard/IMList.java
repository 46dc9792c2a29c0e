/*
 * Persists each IM group's session id, face id, name and token and reads them back. saveToFile
 * writes four entries per group in that order, and loadFromFile builds a fresh IMGroup from each
 * block of four, so both methods must keep the same order. Failures are logged, not thrown.
 */
package com.jalvedex.chatcard;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("unchecked")
public final class IMList extends ArrayList<IMGroup> {
	public void saveToFile(String fileName) {
		try {
			Vector all = new Vector();
			for (int i = 0; i < size(); i++) {
				IMGroup group = get(i);
				all.add(group.sessionId);
				all.add(group.faceId);
				all.add(group.name);
				all.add(group.token);
			}
			StorageUtil.write(fileName, StorageUtil.dumps(all));
		} catch (Exception ex) {
			Logger.e(ex, "Failed to save to " + fileName);
		}
	}

	public void loadFromFile(String fileName) {
		// Clears the list first, so a missing file leaves it empty and a failed read leaves only
		// the groups parsed before the failure.
		clear();
		List all = (List) StorageUtil.loadPotpStorage(fileName);
		if (all != null) {
			try {
				// each group is stored as four consecutive entries
				for (int i = 0; i < all.size(); i += 4) {
					IMGroup group = new IMGroup();
					group.sessionId = LangUtil.sgetInt(all, i);
					group.faceId = LangUtil.sgetInt(all, i + 1);
					group.name = (String) LangUtil.sget(all, i + 2);
					group.token = (String) LangUtil.sget(all, i + 3);
					add(group);
				}
			} catch (Exception ex) {
				Logger.e(ex, "Failed to load from " + fileName);				
			}
		}
	}
}
