/*
 * Each test gets a fresh temporary folder from the rule and opens the client on it through
 * client(). The first test holds a transaction on the test thread and starts a second on a
 * one-thread executor, so the wait can be watched. The second test runs a failing change through
 * run and then reads the stored list.
 */
package com.dalralin.rest.docstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.rest.RestException;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The document store client's transactions as the disk safe metadata uses them: one writer a class
 * at a time, a second start waiting until the first finishes, a failed change rolled back.
 */
public class DocStoreClientTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts the document store, then initialises metadata at the given path; startTransaction and
	 * the data calls below are made only after this.
	 */
	private DocStoreClient client(File path) throws Exception {
		DiskSafeServices.startDocStore();
		DocStoreClient client = DocStore.getClient();
		client.initializeMetadata(path.getPath(), "11111111-2222-3333-4444-555555555555");
		return client;
	}

	@Test
	public void secondTransactionWaitsForTheFirst() throws Exception {
		final File path = folder.getRoot();
		final DocStoreClient client = client(path);
		Transaction first = client.startTransaction(path.getPath(), RecoveryPoint.class);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			// The competing start runs on the executor's single thread, so it can block while the
			// test thread keeps going.
			Future<Transaction> second = executor.submit(new Callable<Transaction>() {
				@Override
				public Transaction call() throws Exception {
					return client.startTransaction(path.getPath(), RecoveryPoint.class);
				}
			});
			// After 700 ms the second start must still be waiting, since the first transaction is
			// open on the same path and class.
			Thread.sleep(700);
			assertTrue(!second.isDone());
			// Finishing the first releases the second, which must return within 10 seconds. It is
			// finished at once so the next start on this path is not kept waiting.
			first.finish();
			second.get(10, TimeUnit.SECONDS).finish();

			// a waiting start ends when its thread is interrupted
			first = client.startTransaction(path.getPath(), RecoveryPoint.class);
			second = executor.submit(new Callable<Transaction>() {
				@Override
				public Transaction call() throws Exception {
					return client.startTransaction(path.getPath(), RecoveryPoint.class);
				}
			});
			Thread.sleep(300);
			// shutdownNow interrupts the executor's thread, which is the one blocked in
			// startTransaction; the executor takes no further task after this.
			executor.shutdownNow();
			try {
				// An exception thrown in the Callable arrives wrapped in an ExecutionException.
				// Its cause must be a RestException with code 408, and any other cause fails the
				// cast.
				second.get(10, TimeUnit.SECONDS);
				fail();
			} catch (java.util.concurrent.ExecutionException e) {
				assertEquals(408, ((RestException) e.getCause()).getResposnseCode());
			}
			// The first transaction is still open and is finished here. The finally block then
			// calls shutdownNow again, which is allowed on a stopped executor.
			first.finish();
		} finally {
			executor.shutdownNow();
		}
	}

	@Test
	public void failedChangeInATransactionIsRolledBack() throws Exception {
		final File path = folder.getRoot();
		final DocStoreClient client = client(path);
		// Stored outside any transaction, this is the value the rollback must leave.
		client.updateDataByPath(path.getPath(), String.class, Collections.singletonList("kept"));
		try {
			// The change writes over the stored list, then throws; run passes the failure on as a
			// RuntimeException whose cause is the thrown exception.
			client.startTransaction(path.getPath(), String.class).run(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					client.updateDataByPath(path.getPath(), String.class, Collections.singletonList("lost"));
					throw new IllegalStateException("failed");
				}
			});
			fail();
		} catch (RuntimeException e) {
			assertEquals("failed", e.getCause().getMessage());
		}
		List<String> data = client.getDataListByPath(path.getPath(), String.class);
		// Only the value from before the transaction remains, so the write inside the failed run
		// was undone.
		assertEquals(Collections.singletonList("kept"), data);
	}
}
