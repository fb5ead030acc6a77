/*
 * A sample game screen built on SDKBaseActivity. After a successful login it reports the role and
 * then a level-up through the IXLEREX singleton. buy starts a payment from a JSON order.
 * PaySuccess sets paid, so a driver can check afterwards whether the goods were delivered.
 */
package com.ixlerex.example;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;

/**
 * 示例游戏：主界面继承 SDKBaseActivity，登录成功后上报角色、升级，再发起一笔支付。
 */
public class ExampleGame extends SDKBaseActivity {
    /**
     * Starts false and is set only by PaySuccess; ExamplePlay reads it to tell whether the payment
     * callback came.
     */
    public boolean paid;

    @Override
    public void LoginSuccess(String userID, String username, String token) {
        System.out.println("[game] LoginSuccess userID=" + userID + " username=" + username + " token=" + token);
        IXLEREX.getInstance().reportUserData(this, "{\"is_reg\":1,\"role_id\":\"r1\",\"role_nick\":\"勇者\",\"server_id\":\"1\",\"server_name\":\"一区\",\"level\":\"1\"}");
        IXLEREX.getInstance().roleUpgrade(this, "{\"role_id\":\"r1\",\"role_nick\":\"勇者\",\"level\":2}");
    }

    @Override
    public void LoginFail(String message, int code) {
        System.out.println("[game] LoginFail " + message + " " + code);
    }

    /** 购买月卡 */
    public void buy(String orderId) {
        // The order JSON is built by string concatenation around orderId. money is a plain number
        // (600), while every other field is a string.
        IXLEREX.getInstance().pay(this, "{\"money\":600,\"productName\":\"月卡\",\"orderid\":\"" + orderId
                + "\",\"productid\":\"card30\",\"rolename\":\"勇者\",\"ext\":\"\"}");
    }

    @Override
    public void PaySuccess(String orderID) {
        System.out.println("[game] PaySuccess " + orderID);
        paid = true;
    }

    @Override
    public void exit() {
        System.out.println("[game] exit");
        super.exit();
    }
}
