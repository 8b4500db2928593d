package cf.ipig.net;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把数据转换成泛型类型后回调的监听器，回调会在主线程运行.
 *
 */
public abstract class TypedDataListener<T> extends DataListener {
    public TypedDataListener() {
        // Adds 0x3fffffff (1073741823), so a typed listener created as number 5 gets order
        // 1073741828. That sorts it after plain listeners. The gap stays small enough that
        // subtracting two orders does not overflow int.
        this.order += 0x3fffffff;
    }

    @SuppressWarnings("unchecked")
    private Class<T> getDataType() {
        // Needs the direct superclass to carry a plain class argument, as with new
        // TypedDataListener<ChatMessage>(){...}.
        Type type = getClass().getGenericSuperclass();
        ParameterizedType genType = (ParameterizedType) type;
        Type[] args = genType.getActualTypeArguments();
        Class<T> dataType = (Class<T>) args[0];
        return dataType;
    }

	/**
	 * 有远程数据新增
	 * 
	 * @param rawTable 整张表的缓存数据
	 * @param row 新增的数据
	 */
	@Override
	public void onAdd(JSONObject rawTable, JSONObject row) {
        // toObject returns null when conversion fails, and that null is passed on to onAdd.
        T data = DataSyncManager.toObject(row, getDataType());
		onAdd(rawTable, data);
	}

	/**
	 * 有远程数据更新
	 * 
	 * @param oldRow 缓存中的数据
	 * @param newRow 收到的数据
	 */
	@Override
	public void onUpdate(JSONObject rawTable, JSONObject oldRow, JSONObject newRow) {
        // Converts oldRow, which for a "u" push already holds the merged fields.
        T data = DataSyncManager.toObject(oldRow, getDataType());
		onUpdate(rawTable, data, newRow);
	}

	/**
	 * 有远程数据被删除
	 * 
	 * @param row 被删除的数据
	 */
	@Override
	public void onDelete(JSONObject rawTable, JSONObject row) {
        T data = DataSyncManager.toObject(row, getDataType());
		onDelete(rawTable, data);
	}

	/**
	 * 新增
	 * 
	 * @param rawTable 整张表的缓存数据
	 * @param data 新增的数据
	 */
	public void onAdd(JSONObject rawTable, T data) {

	}

	/**
	 * 有远程数据更新
	 * 
	 * @param oldData 缓存中的数据
	 * @param newData 收到的数据
	 */
	public void onUpdate(JSONObject rawTable, T oldData, JSONObject newData) {

	}

	/**
	 * 有远程数据被删除
	 * 
	 * @param data 被删除的数据
	 */
	public void onDelete(JSONObject rawTable, T data) {

	}
}
