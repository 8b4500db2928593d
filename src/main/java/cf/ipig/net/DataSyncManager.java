/*
 * Keeps a per-table cache of rows pushed over a Tunnel and notifies that table's listeners of each
 * change. The constructor installs the tunnel's message listener, which reads the table name from
 * "ctl" and dispatches on the action: "d" deletes by the id held in "data", "r" adds or replaces a
 * row, "u" merges fields into a cached row, and "reload" only notifies; any other action is
 * ignored. Each table has a row map in objectCache and an insertion-ordered id list in idOrder,
 * which caps the table at 100 rows. Listeners are kept sorted by order; TypedDataListener
 * callbacks are posted to the main thread, while other DataListener callbacks run on the calling
 * thread.
 */
package cf.ipig.net;

import android.util.Log;

import cf.ipig.socket.message.BaseMessage;

import cn.galvator.lib.library.handler.MainThreadHandler;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Socket 数据分发
 * 
 * <ul>
 * <li>按表缓存收到的数据，并把新增、更新、删除、重新加载通知给该表的 {@link DataListener}.</li>
 * <li>{@link TypedDataListener} 的回调会转到主线程运行.</li>
 * </ul>
 *
 */
public class DataSyncManager {
    private static final String logTag = "cf.ipig.c.h";
    /** 缓存数据 （表名，id→数据）**/
    private HashMap<String, JSONObject> objectCache = new HashMap<>();
    /** 数据索引 （表名，id）**/
    private HashMap<String, List<String>> idOrder = new HashMap<>();
    /** 监听器 （表名，监听器）**/
    private HashMap<String, List<DataListener>> listeners = new HashMap<>();
    /** 数据通道 **/
    private Tunnel socket;

	public DataSyncManager(Tunnel socket) {
        this.socket = socket;

        this.socket.setMessageListener(new Tunnel.MessageListener() {
            @Override
            public void onMessage2(String action, JSONObject data) {
            	String tableName = data.getString("ctl");
            	if ("d".equals(action)) {
            		// For deletes, "data" is a plain id string rather than an object.
            		deleteRecord(tableName, data.getString("data"));
            		return;
            	}
            	
            	// For "r", "u" and "reload" the payload is an object, and "r" and "u" read its
            	// "id" field. For "reload" the object is not used.
            	JSONObject rawData = data.getJSONObject("data");
            	if ("r".equals(action)) {
            		String id = rawData.getString("id");
            		putRecord(tableName, id, rawData);
            		return;
            	}
            	
            	if ("u".equals(action)) {
            		String id = rawData.getString("id");
            		updateRecord(tableName, id, rawData);
            		return;
            	}
            	
            	if ("reload".equals(action)) {
            		notifyReload(tableName);
            		return;
            	}
            } 
        });
	}
	
	/**
     * 清空缓存和监听器
     */
    public void clear() {
    	if (socket != null) {
    		socket.setMessageListener(null);
    	}
    	
    	if (listeners != null) {
			listeners.clear();
		}
    	
    	if (objectCache != null) {
			objectCache.clear();
		}
    	
    	if (idOrder != null) {
			idOrder.clear();
		}
    }

	/**
	 * 添加数据回调接口
	 * 
	 * @param listener
	 */
	public void addListener(String tableName, final DataListener listener) {
    	if (listener == null) {
    		return;
    	}
    	
    	List<DataListener> tableListeners;
    	if (listeners.containsKey(tableName)) {
    		tableListeners = listeners.get(tableName);
    	} else {
    		tableListeners = new ArrayList<>();
    		listeners.put(tableName, tableListeners);
    	}
    	
    	// A listener already registered for the table is not added a second time.
    	if (!tableListeners.contains(listener)) {
    		// The list is copied, extended, sorted and swapped in. A notify loop that already
    		// holds the old list therefore keeps iterating the old one unchanged.
    		tableListeners = new ArrayList<>(tableListeners);
    		tableListeners.add(listener);
    		Collections.sort(tableListeners, new Comparator() {
	            @Override
	            public int compare(Object a, Object b) {
	                return compareListeners((DataListener) a, (DataListener) b);
	            }

	            public int compareListeners(DataListener a, DataListener b) {
	                // Ascending order, so listeners run in creation order. Because
	                // TypedDataListener adds a large offset to its order, typed listeners come
	                // after plain DataListeners.
	                return a.order - b.order;
	            }
	        });
    		listeners.put(tableName, tableListeners);
    	}
    }

	/**
	 * 云端广播新增或替换，每张表最多保留100条
	 * 
	 * @param tableName 表名
	 * @param id 数据id
	 * @param rawData 收到的数据
	 */
    public void putRecord(String tableName, String id, JSONObject rawData) {
    	JSONObject table;
    	List<String> order;
    	if (objectCache.containsKey(tableName)) {
    		table = objectCache.get(tableName);
    		order = idOrder.get(tableName);
    	} else {
    		table = new JSONObject();
    		objectCache.put(tableName, table);
    		
    		order = new ArrayList<>();
    		idOrder.put(tableName, order);
    	}
    	
    	// Every read and write of a table locks on its row map. Plain listeners are called while
    	// this lock is held.
    	synchronized (table) {
    		// A replaced id keeps its place in the order list, so it is not moved to the newest
    		// end.
    		if (table.containsKey(id)) {
    			JSONObject oldData = table.getJSONObject(id);
    			table.put(id, rawData);
    			notifyUpdate(tableName, table, oldData, rawData);
        	} else {
            	table.put(id, rawData);
            	notifyAdd(tableName, table, rawData);
            	
            	order.add(id);
            	// Eviction example: adding the 101st distinct id makes the list size 101, so the
            	// oldest id is removed from both the list and the row map. No delete notification
            	// is sent for it.
            	if (order.size() > 100) {
            		table.remove(order.remove(0));
            	}
        	}
		}
    }
    
	/**
	 * 云端广播更新，把收到的字段合并到缓存的数据里
	 * 
	 * @param tableName 表名
	 * @param id 数据id
	 * @param rawData 收到的字段
	 */
    private void updateRecord(String tableName, String id, JSONObject rawData) {
    	if (objectCache.containsKey(tableName)) {
    		JSONObject table = objectCache.get(tableName);
    		synchronized (table) {
    			if (table.containsKey(id)) {
    				JSONObject oldData = table.getJSONObject(id);
    				// The fields are written into the cached row itself. The oldRow handed to
    				// listeners already holds the new values, and newRow holds only the pushed
    				// fields. The "id" key is skipped so the row stays consistent with its map
    				// key.
    				for (Map.Entry<String, Object> entry : rawData.entrySet()) {
						if (entry.getKey().equals("id")) {
							continue;
						}
						oldData.put(entry.getKey(), entry.getValue());
					}
					notifyUpdate(tableName, table, oldData, rawData);
        		} else {
        			Log.w(logTag, "remoteDelete，在"+tableName+"表里没有找到id:"+id);
        		}
			}
    	} else {
    		Log.w(logTag, "remoteUpdate，找不到tablename:"+tableName);
    	}
    }
    
	/**
	 * 云端广播删除
	 * 
	 * @param tableName 表名
	 * @param id the unique id.
	 */
    private void deleteRecord(String tableName, String id) {
    	if (objectCache.containsKey(tableName)) {
    		JSONObject table = objectCache.get(tableName);
    		List<String> order = idOrder.get(tableName);
    		// Guards against a table name that maps to null.
    		if (table == null || order == null) {
    			return;
    		}
    		
    		synchronized (table) {
    			if (table.containsKey(id)) {
    				JSONObject data = table.getJSONObject(id);
    				table.remove(id);
    				// Removes the id by value from the order list, so later evictions count only
    				// the rows that remain.
    				order.remove(id);
    				
    				notifyDelete(tableName, table, data);
        		} else {
        			Log.w(logTag, "remoteDelete时，在"+tableName+"表里没有找到id:"+id);
        		}
			}
    	} else {
    		Log.w(logTag, "remoteDelete时，没有找到tablename:"+tableName);
    	}
    }

	/**
	 * Notify add
	 * 
	 * @param tableName 表名
	 * @param rawData 新增的数据
	 */
    private void notifyAdd(final String tableName, final JSONObject rawTable, final JSONObject rawData) {
    	if (listeners.containsKey(tableName)) {
    		List<DataListener> tableListeners = listeners.get(tableName);
    		for (int i = 0; i < tableListeners.size(); i++) {
    			final DataListener listener = tableListeners.get(i);
    			// The rawTable handed to a posted callback is the live map, so it shows the table
    			// as it is when the callback runs, not as it was at notify time.
    			if (listener instanceof TypedDataListener) {
    				MainThreadHandler.getInstance().post(new Runnable() {
            			public void run() {
            				listener.onAdd(rawTable, rawData);
            			}
            		});
    			} else {
    				listener.onAdd(rawTable, rawData);
    			}
			}
    	}
    }
    
	/**
	 * Notify update
	 * 
	 * @param tableName 表名
	 * @param rawData 缓存中的数据
	 * @param srcData 收到的数据
	 */
    private void notifyUpdate(final String tableName, final JSONObject rawTable, final JSONObject rawData, final JSONObject srcData) {
    	if (listeners.containsKey(tableName)) {
    		List<DataListener> tableListeners = listeners.get(tableName);
    		for (int i = 0; i < tableListeners.size(); i++) {
    			final DataListener listener = tableListeners.get(i);
    			if (listener instanceof TypedDataListener) {
    				MainThreadHandler.getInstance().post(new Runnable() {
            			public void run() {
            				listener.onUpdate(rawTable, rawData, srcData);
            			}
            		});
    			} else {
    				listener.onUpdate(rawTable, rawData, srcData);
    			}
			}
    	}
    }
    
	/**
	 * Notify delete
	 * 
	 * @param tableName 表名
	 * @param rawData 被删除的数据
	 */
    private void notifyDelete(final String tableName, final JSONObject rawTable, final JSONObject rawData) {
    	if (listeners.containsKey(tableName)) {
    		List<DataListener> tableListeners = listeners.get(tableName);
    		for (int i = 0; i < tableListeners.size(); i++) {
    			final DataListener listener = tableListeners.get(i);
    			if (listener instanceof TypedDataListener) {
    				MainThreadHandler.getInstance().post(new Runnable() {
            			public void run() {
            				listener.onDelete(rawTable, rawData);
            			}
            		});
    			} else {
    				listener.onDelete(rawTable, rawData);
    			}
			}
    	}
    }
    
    /**
	 * Notify reload
	 * 
	 * @param tableName 表名
	 */
    private void notifyReload(final String tableName) {
    	// Reload takes no table lock and works even for a table that has never cached a row.
    	if (listeners.containsKey(tableName)) {
    		List<DataListener> tableListeners = listeners.get(tableName);
    		for (int i = 0; i < tableListeners.size(); i++) {
    			final DataListener listener = tableListeners.get(i);
    			if (listener instanceof TypedDataListener) {
    				MainThreadHandler.getInstance().post(new Runnable() {
            			public void run() {
            				listener.onReload(tableName);
            			}
            		});
    			} else {
    				listener.onReload(tableName);
    			}
			}
    	}
    }

    /**
     * 把数据转换成指定类型
     */
    public static<T> T toObject(JSONObject data, Class<T> type) {
        // BaseMessage subclasses are created with their no-argument constructor and given the raw
        // JSON. Any other type is bound field by field with fastjson.
        return convert(data, type, BaseMessage.class.isAssignableFrom(type));
    }

    private static<T> T convert(JSONObject rawData, Class<T> dataType, boolean isMessage) {
		try {
	    	if (isMessage) {
				@SuppressWarnings("unchecked")
				BaseMessage message = (BaseMessage)dataType.newInstance();
	        	message.setJson(rawData);
	        	return (T) message;
	    	}
	    	return rawData.toJavaObject(dataType);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}
    
    
    
    public static interface RecordFilter {
    	public boolean matches(JSONObject record);
    }
    
    /**
     * 查找缓存
     * 
     * @param tableName 表名
     * @param dataType 数据类型
     * @param filter 过滤条件
     * 
     * @return 符合条件的数据
     */
    public <T> List<T> queryRecords(String tableName, Class<T> dataType, RecordFilter filter) {
    	// The filter is called for every cached row and must not be null. An unknown table yields
    	// an empty list.
    	boolean isMessage = BaseMessage.class.isAssignableFrom(dataType);
    	
    	List<T> result = new ArrayList<>();
    	if (objectCache.containsKey(tableName)) {
    		JSONObject allObjects = objectCache.get(tableName);
    		synchronized (allObjects) {
    			if (!allObjects.isEmpty()) {
        			for (Map.Entry<String, Object> record : allObjects.entrySet()) {
    					if (filter.matches((JSONObject) record.getValue())) {
    						result.add(convert((JSONObject) record.getValue(), dataType, isMessage));
    					}
    				}
            	}
			}
    	}
    	
    	return result;
    }
    
    /**
     * Collects the matching ids first and removes them afterwards, so the row map is never changed
     * while it is being iterated. No listener is notified, and the removed ids are returned; an
     * unknown table gives an empty list.
     */
    public List<String> removeRecords(String tableName, RecordFilter filter) {
    	List<String> result = new ArrayList<>();
    	if (!objectCache.containsKey(tableName)) {
    		return result;
    	}
    	
    	JSONObject allObjects = objectCache.get(tableName);
		List<String> order = idOrder.get(tableName);
		synchronized (allObjects) {
			if (!allObjects.isEmpty()) {
    			for (Map.Entry<String, Object> record : allObjects.entrySet()) {
					if (filter.matches((JSONObject) record.getValue())) {
						result.add(record.getKey());
					}
				}
				
				for (int i = 0; i < result.size(); i++) {
					String id = result.get(i);
					allObjects.remove(id);
					order.remove(id);
				}
        	}
		}
		
		return result;
    }
    
}
