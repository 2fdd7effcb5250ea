/*
 * Runs submitted tasks one at a time, in submission order, on one background thread that is
 * started lazily. submit starts the worker under the object lock if none is running, then adds the
 * task to the worker's FIFO queue. submitDelayed instead posts an h built from the task to a
 * handler on the main looper. The worker messages that handler around each execute. With a
 * positive idleTimeout the worker quits after an empty wait, and the next submit starts a fresh
 * one.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PackageProcessor {
    /**
     * Applied to every worker thread created by submit; a daemon worker does not keep the JVM
     * running.
     */
    private final boolean daemon;
    /**
     * Set only by the worker to each poll result, so it is null after a wait times out.
     */
    private volatile Task currentTask;
    /**
     * Bound to the main looper, so its messages are handled on the main thread rather than on the
     * worker.
     */
    private Handler mainHandler = null;
    /**
     * Null before the first submit and after an idle stop; read and written only while holding
     * this object's lock.
     */
    private ProcessorThread processorThread;
    /**
     * Volatile so the worker's loop sees the flag set by stopThread.
     */
    private volatile boolean stopped = false;
    /**
     * Seconds the worker waits on an empty queue before quitting; zero or less means it never
     * quits on idle.
     */
    private int idleTimeout = 0;

    public PackageProcessor() {
    	this(false);
    }
    
    public PackageProcessor( boolean daemon ) {
    	this(daemon,0);
    }
    
    /**
     * @param daemon Whether the ProcessorThread should run as a daemon.
     * @param idleTimeout How many seconds processor thread will quit if there is no task in the queue,didn't quit if idleTimeout <=0.
     */
    public PackageProcessor( boolean daemon,int idleTimeout) {
        mainHandler = new g( this,Looper.getMainLooper());
        this.daemon = daemon;
        this.idleTimeout=idleTimeout;
    }
    
    /**
     * Stop the thread
     */
    private synchronized void stopThread(){
    	// Called only by the worker, holding the lock, after it sees an empty queue. A submit
    	// therefore either enqueues before that check, so the worker does not stop, or sees null
    	// here and starts a new thread.
    	processorThread = null;
    	stopped = true;
    }
    
    /**
     * Submit the task.
     */
    public synchronized void submit(Task task) {
        if (processorThread==null) {
            processorThread = new ProcessorThread();
            processorThread.setDaemon(daemon);
            // Must be reset before start, or the new worker's loop would exit at once because the
            // previous idle stop left it true.
            stopped=false;
            processorThread.start();
        }
        processorThread.enqueue(task);
    }

    /**
     * Submit the task with delay
     */
    public void submitDelayed(Task task, long delay) {
        mainHandler.postDelayed(new h(this,task), delay);
    }
    
    private class ProcessorThread extends Thread {
        /**
         * Unbounded, so enqueue never blocks or fails on capacity.
         */
        private final LinkedBlockingQueue<Task> queue;

        public ProcessorThread() {
            super("PackageProcessor");
            queue = new LinkedBlockingQueue<Task>();
        }

        public void enqueue(Task task) {
            this.queue.add(task);
        }

        @Override
        public void run() {
        	// With idleTimeout 0 the worker still wakes every second to recheck stopped. With
        	// idleTimeout 5 it waits 5 seconds before the idle check.
        	int tmpTimeout = (idleTimeout>0)?idleTimeout:1;
            while(!stopped){
                try {
                	currentTask = this.queue.poll( tmpTimeout, TimeUnit.SECONDS);
                    if (currentTask!=null) {
                        // message 0 is sent before the task runs, message 1 after it
                        Message pre = mainHandler.obtainMessage(0,currentTask);                        
                        mainHandler.sendMessage(pre);                        
                        currentTask.execute();
                        Message post = mainHandler.obtainMessage(1,currentTask);
                        mainHandler.sendMessage(post);
                    } else {
                    	if ( idleTimeout > 0){
                    		synchronized (PackageProcessor.this) {
                    			// Rechecked under the lock, because a submit may have enqueued
                    			// after the poll timed out.
                    			if (queue.isEmpty()) {
                    				stopThread();
                    			}
                    		}
                    	}                    	
                    }
                } catch (InterruptedException e) {
                	// Errors are caught and the loop goes on polling, so a failing task does not
                	// end the worker; after a throw in execute, message 1 is not sent.
                	com.xiaomi.channel.commonutils.logger.b.a(e);
                } catch (Throwable e) {
                	com.xiaomi.channel.commonutils.logger.b.a(e);
                }

            }

        }
    }
    
    /**
     * Only execute is called here, on the worker thread; both hooks default to doing nothing.
     */
    public static abstract class Task {
        public void onPreExecute() {
        }
        
        public abstract void execute();

        public void onPostExecute() {
        }
    }
}
