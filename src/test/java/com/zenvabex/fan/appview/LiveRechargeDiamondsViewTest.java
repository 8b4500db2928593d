package com.zenvabex.fan.appview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import cn.galvator.lib.library.LibraryManager;
import cn.galvator.lib.library.util.AppContext;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.RuleItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quick-recharge panel reports the chosen pay way with the chosen rule, or with an
 * amount typed on its other-amount step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveRechargeDiamondsViewTest {

    private LiveRechargeDiamondsView view;
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LibraryManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App_rechargeActModel model = new App_rechargeActModel();
        model.setPay_list(Arrays.asList(pay(7, rule(101), rule(102)), pay(8, rule(201))));
        model.setShow_other(1);
        model.setRate(10);
        view = new LiveRechargeDiamondsView(activity, model);
        view.setOnChosePayRuleListener(new LiveRechargeDiamondsView.OnChosePayRuleListener() {
            @Override
            public void onChosePayRule(int payID, int ruleID) {
                reported.add("rule " + payID + " " + ruleID);
            }

            @Override
            public void onChoseAmount(int payID, int amount) {
                reported.add("amount " + payID + " " + amount);
            }
        });
        view.bindData(model);
    }

    @Test
    public void ruleIsReportedWithTheSelectedPayWay() {
        GridView rules = (GridView) view.findViewById(R.id.gv_rule);
        assertEquals(3, rules.getAdapter().getCount()); // two rules + other amount
        rules.getAdapter().getView(1, null, rules).performClick();
        assertEquals(Arrays.asList("rule 7 102"), reported);

        GridView pays = (GridView) view.findViewById(R.id.gv_pay);
        pays.getAdapter().getView(1, null, pays).performClick();
        assertEquals(2, rules.getAdapter().getCount());
        rules.getAdapter().getView(0, null, rules).performClick();
        assertEquals(Arrays.asList("rule 7 102", "rule 8 201"), reported);
    }

    @Test
    public void otherAmountIsASecondStep() {
        GridView rules = (GridView) view.findViewById(R.id.gv_rule);
        assertFalse(view.canGoBack());
        rules.getAdapter().getView(2, null, rules).performClick();
        assertTrue(view.canGoBack());

        view.findViewById(R.id.tv_confirm).performClick();
        assertTrue(reported.isEmpty()); // nothing typed

        ((EditText) view.findViewById(R.id.et_money)).setText("50");
        view.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("amount 7 50"), reported);

        view.goBack();
        assertFalse(view.canGoBack());
    }

    private static PayItemModel pay(int id, RuleItemModel... rules) {
        PayItemModel pay = new PayItemModel();
        pay.setId(id);
        pay.setName("pay" + id);
        pay.setRule_list(new ArrayList<>(Arrays.asList(rules)));
        return pay;
    }

    private static RuleItemModel rule(int id) {
        RuleItemModel rule = new RuleItemModel();
        rule.setId(id);
        rule.setDiamonds(String.valueOf(id * 10));
        rule.setMoney_name(id + "元");
        return rule;
    }
}
