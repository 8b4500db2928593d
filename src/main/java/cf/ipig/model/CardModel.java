/*
 * Adds one CardInfo, info, to BaseActModel; it stays null until setInfo stores one.
 */
package cf.ipig.model;

import com.zenvabex.fan.model.BaseActModel;

public class CardModel extends BaseActModel
{
    CardInfo info;

    public CardInfo getInfo()
    {
        return info;
    }

    public void setInfo(CardInfo info)
    {
        this.info = info;
    }
}
