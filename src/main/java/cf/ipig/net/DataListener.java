package cf.ipig.net;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Socket 数据监听器
 * 
 * <ul>
 * <li>按 order 从小到大排序后接收数据表的新增、更新、删除和重新加载通知.</li>
 * <li>根据需要重写对应的回调方法即可.</li>
 * </ul>
 *
 */
public abstract class DataListener {
	/**
	 * One counter for all listeners, so order follows creation: a listener created earlier is
	 * notified earlier.
	 */
	public static final AtomicInteger idCounter;
    static {
		idCounter = new AtomicInteger(1);
	}
	
    protected int order = idCounter.getAndIncrement();

	/**
	 * 有远程数据新增
	 * 
	 * @param rawTable 整张表的缓存数据
	 * @param row 新增的数据
	 */
	public void onAdd(JSONObject rawTable, JSONObject row) {

	}

	/**
	 * 有远程数据更新
	 * 
	 * @param rawTable 整张表的缓存数据
	 * @param oldRow 缓存中的数据
	 * @param newRow 收到的数据
	 */
	public void onUpdate(JSONObject rawTable, JSONObject oldRow, JSONObject newRow) {

	}

	/**
	 * 需要重新读取数据
	 * 
	 * @param tableName 表名
	 */
	public void onReload(String tableName) {

	}

	/**
	 * 有远程数据被删除
	 * 
	 * @param rawTable 整张表的缓存数据
	 * @param row 被删除的数据
	 */
	public void onDelete(JSONObject rawTable, JSONObject row) {

	}
}
