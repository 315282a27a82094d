package com.elmezo.tasktriage;

// Stand-in for Google Play Services Drive, written for this project (see README, "Stand-ins"):
// the drive folder, holding one file per title. Every call but removing a change listener fails
// while the client isn't connected.

import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ajj {

	private final File dir;
	private final Set<aju> listeners = new CopyOnWriteArraySet<aju>();

	ajj(File dir) {
		this.dir = dir;
	}

	/**
	 * The metadata of the files that match the query.
	 */
	public ady a(adu client, apu query) {
		ArrayList<ajp> found = new ArrayList<ajp>();
		File[] files = client.e() ? dir.listFiles() : null;

		if (files != null) {
			for (File file : files) {
				if (file.isFile() && query.matches(file.getName())) {
					found.add(new ajp(file));
				}
			}
		}

		return new ady(new ajf(new Status(files != null), new ajq(found)));
	}

	/**
	 * Creates the file with the title in changes; a file with that title already there is reused.
	 * The code gives no first contents (null), so a new file starts empty.
	 */
	public ady a(adu client, ajt changes, ajg contents) {
		File file = new File(dir, changes.title);
		boolean ok;

		try {
			ok = client.e() && (file.isFile() || file.createNewFile());
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
		}

		return new ady(new ajk(new Status(ok), ok ? new ajh(file) : null));
	}

	/**
	 * Adds a change listener. It is kept, but the folder changes only through the app's own writes,
	 * which send no change events.
	 */
	public ady b(adu client, aju listener) {
		boolean ok = client.e();

		if (ok) {
			listeners.add(listener);
		}

		return new ady(new Status(ok));
	}

	/**
	 * Removes a change listener; fails if it wasn't added.
	 */
	public ady a(adu client, aju listener) {
		return new ady(new Status(listeners.remove(listener)));
	}
}
