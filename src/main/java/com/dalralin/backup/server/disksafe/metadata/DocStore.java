package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DocStore {

	private static DocStoreClient client;
	private static String DOC_STORE_URL = "http://localhost:446";
	
	/**
	 * Creates the shared client with the default URL on first use. Synchronized so concurrent
	 * first callers end up with one instance.
	 */
	static public synchronized DocStoreClient getClient(){

		try {
			if (client == null) {
				client = new DocStoreClient(DOC_STORE_URL);
			}
		} catch(RuntimeException e) {
			throw e;
		}

		return client;
	}

	/**
	 * Replaces the shared client unconditionally; a later getClient keeps this one instead of the
	 * default.
	 */
	synchronized
	static public void configure(String docStoreURL) {

		client = new DocStoreClient(docStoreURL);
	}

	static public <T> List<T> getList(File path, Class<T> clazz) {

		return getList(path.getPath(), clazz);
	}
	/**
	 * A 404 response yields an empty list; any other RestException is wrapped in a
	 * RuntimeException.
	 */
	static public <T> List<T> getList(String path, Class<T> clazz) {
        try {
            List<T> list =  getClient().getDataListByPath(path, clazz);

			return list;
		} catch(RestException e) {
			if (e.getResposnseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return new ArrayList<T>();
			}
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Example: list1=[a,b], list2=[b',c] with b.equals(b') gives [a,b',c]. list2 must be mutable:
	 * matched items are removed from it, leaving [c].
	 */
	static public <T> List<T> combineLists(List<T> list1, List<T> list2) {
	//	Returns a list of all the elements in list1 and in list2
	//	An element in list2 will be used instead of the same element (ie equals() is true) in list1
		List<T> combined = new ArrayList<T>();
		// A set, so an index matched by several list1 items is removed only once, while each of
		// those items still adds item2 to combined.
		Set<Integer> deletions = new TreeSet<Integer>(Collections.reverseOrder());

		for (T item1 : list1) {
			boolean found = false;
			for (int i = 0; i<list2.size(); ++i) {
				T item2 = list2.get(i);
				if (item1.equals(item2)) {
					found = true;
					combined.add(item2);
					deletions.add(i);
				}
			}
			try{
				if (!found) {
					combined.add(item1);
				}
			} catch(RuntimeException e){
				throw e;
			}
		}
		
		// indices are removed highest first, so earlier removals do not shift later ones
		for (Integer i : deletions) {
			list2.remove(i.intValue());
		}
		combined.addAll(list2);

		return combined;
	}
}
