/*
 * Runs HTML conversion tasks on a fixed pool of four threads while keeping at most four of them in
 * flight. Callers hand a task to append (queue tail) or insert (queue head), and each then calls
 * poll, which moves tasks from pending to running and submits them. A finished task calls
 * processFinished, which frees its slot and polls again. Both lists are guarded by the instance's
 * monitor, and destroy detaches the delegates of running tasks and stops the pool.
 */
package com.jalvedex.chatcard;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class ConvertScheduler {

	private ThreadPoolExecutor  executor;
	private LinkedList<HtmlConvertTask> pending;
	/**
	 * Tasks submitted to the executor and not yet reported finished; poll keeps its size at or
	 * below 4, the same as the pool size.
	 */
	private ArrayList<HtmlConvertTask> running;
	
	/**
	 * Lazily created singleton; getInstance builds a new one if destroy has cleared it.
	 */
	private static ConvertScheduler   instance;
	public  static void destroy(){
		if (instance != null) {
			instance.destroyInstance();
		}
		instance = null;
	}
	/**
	 * Delegates are detached first, so tasks still running finish without calling back.
	 * shutdownNow then interrupts the pool, and the null executor makes later poll calls do
	 * nothing.
	 */
	private void destroyInstance(){
		synchronized (this) {
			for (int i=0;i<running.size();i++){
				final HtmlConvertTask task = running.get(i);
				try {
					task.setDelegate(null);
				} catch (Exception e){}
			}
			running.clear();
		}
		try {
			if (executor != null) {
				executor.shutdownNow();
			}
			executor = null;
		}catch (Exception e){Logger.w(e, "failed to shutdown the httpservice");}
	}

	public static ConvertScheduler getInstance() {
		if (instance == null) {
			instance = new ConvertScheduler();
		}
		return instance;
	}
	private ConvertScheduler() {
		pending = new LinkedList<HtmlConvertTask>();
		running = new ArrayList<HtmlConvertTask>(4);
		executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(4);
	}
	private void poll() {
		if (executor != null){
        	synchronized (this) {
        		try {
        			if (!pending.isEmpty()) {        			    
        				// Example: with 3 running and 2 pending, one task is submitted and the
        				// loop stops at 4 running, leaving 1 pending for the next processFinished.
        				while (running.size()< 4 && !pending.isEmpty()) {
        					final HtmlConvertTask task = pending.remove(0);
        					submitProcess(task);
        				}       
    				}
        		} catch (Exception e) {
        			Logger.w(e,"error occurred in web cache loop");
        		}
            }
    	}
        
    }
	private void submitProcess(final HtmlConvertTask task) {
    	running.add(task);
    	executor.submit(task);
	}
	
    protected final void append(final HtmlConvertTask task) {
        synchronized(this){
            try {
                pending.add(task);
            } catch (Exception e) {
                Logger.e(e, "Failed to appendRequest: "+task);
            }
        }
        poll();
    }
    
    /**
     * Puts the task at the head of the queue so it is submitted before everything appended
     * earlier.
     */
    protected final void insert(final HtmlConvertTask task) {
        synchronized(this){
    		try {
                pending.addFirst(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        poll();
    }
	public final void processFinished(HtmlConvertTask task) {
		if (instance != null) {
			synchronized (this) {
                try {
                	running.remove(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            poll();
		}

	}
	public interface ConvertCallback {
		void onConverted(String html);
	}

}
