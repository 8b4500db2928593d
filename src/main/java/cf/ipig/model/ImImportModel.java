/*
 * BaseModel response whose payload is one ImUserInfo in data, null until setData stores one.
 */
package cf.ipig.model;

public class ImImportModel extends BaseModel
{
    private ImUserInfo data;

    public ImUserInfo getData()
    {
        return data;
    }

    public void setData(ImUserInfo data)
    {
        this.data = data;
    }
}
