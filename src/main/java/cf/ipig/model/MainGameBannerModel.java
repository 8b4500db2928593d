/*
 * BaseActModel response carrying a list of LiveBannerModel entries under the field
 * game_lobby_baner. The setter keeps the caller's list reference, and the field stays null until
 * it is set.
 */
package cf.ipig.model;

import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.LiveBannerModel;

import java.util.List;

public class MainGameBannerModel extends BaseActModel
{
    private List<LiveBannerModel> game_lobby_baner;

    public List<LiveBannerModel> getGame_lobby_baner()
    {
        return game_lobby_baner;
    }

    public void setGame_lobby_baner(List<LiveBannerModel> game_lobby_baner)
    {
        this.game_lobby_baner = game_lobby_baner;
    }
}
