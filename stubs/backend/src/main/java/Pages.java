/*
 * Stands in for the lottery backend's web pages and ticket images, part of the backend stand-in (Backend.java):
 * the ticket shop (view.do), news, scan history, promotions, awards and the award accept page, the trade
 * history, my orders and the real-name page, all plain HTML built from Backend's in-memory state, and
 * /licai/images/shop/ticket/<gameID>.jpg, a placeholder JPEG per game drawn at start.
 */

import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Pages {

    private static final Map<String, byte[]> images = new HashMap<>();

    /** Draws one placeholder ticket image per game: a coloured card with a white frame. */
    static void makeImages(Collection<String> gameIDs) throws IOException {
        for (String id : gameIDs) {
            BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
            g.fillRect(0, 0, 120, 160);
            g.setColor(Color.WHITE);
            g.drawRect(8, 8, 103, 143);
            g.fillRect(20, 110, 80, 24);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            images.put(id, out.toByteArray());
        }
    }

    static Backend.Reply image(String file) {
        byte[] jpg = file.endsWith(".jpg") ? images.get(file.substring(0, file.length() - 4)) : null;
        return jpg == null ? Backend.notFound("no such image") : new Backend.Reply(200, "image/jpeg", jpg);
    }

    /** The page for name (e.g. "view.do") and cmd, or null when there is none. */
    static Backend.Reply page(String name, String cmd, Map<String, String> p) {
        switch (name + "?" + cmd) {
            case "view.do?index": return shop();
            case "view.do?detail": return detail(p.get("gameID"));
            case "news.do?view": return news();
            case "historyManager.do?list": return history(Backend.byPhone.get(p.get("phone")));
            case "promotion.do?listAP": return promotions(Backend.byPhone.get(p.get("phone")));
            case "award.do?listAH": return awards(Backend.byPhone.get(p.get("phone")));
            case "award.do?goToAccept": return accept(Backend.byPhone.get(p.get("phone")), p.get("id"));
            case "account.do?tradeHistory": return tradeHistory(Backend.session(p.get("memberID"), p.get("tocken")));
            case "order.do?myOrder": return myOrders(sessionOf(p.get("jInput"), p.get("tocken")));
            case "m.do?goToVerify": return verify(sessionOf(p.get("jInput"), p.get("tocken")), p.get("jInput"));
            default: return null;
        }
    }

    private static Backend.Member sessionOf(String jInput, String tocken) {
        try {
            return Backend.session(new JSONObject(jInput).optString("memberID"), tocken);
        } catch (Exception e) {
            return null;
        }
    }

    private static Backend.Reply shop() {
        StringBuilder b = new StringBuilder("<ul>");
        for (JSONObject g : Backend.games.values()) {
            String id = g.getString("gameID");
            b.append("<li><a href=\"view.do?cmd=detail&amp;gameID=").append(esc(id)).append("\"><img src=\"images/shop/ticket/")
                    .append(esc(id)).append(".jpg\" width=\"60\" alt=\"\"> ").append(esc(g.getString("name")))
                    .append(" ").append(g.getInt("price")).append("元</a></li>");
        }
        return html("即开票票店", b.append("</ul>").toString());
    }

    private static Backend.Reply detail(String gameID) {
        JSONObject g = gameID == null ? null : Backend.games.get(gameID);
        if (g == null) return html(404, "票店", "<p>没有这种彩票</p>");
        String body = "<p><img src=\"images/shop/ticket/" + esc(gameID) + ".jpg\" alt=\"\"></p>"
                + "<p>单价：" + g.getInt("price") + "元　重量：" + esc(g.getString("weight")) + "克</p>"
                + "<form action=\"cart.do\" method=\"get\"><input type=\"hidden\" name=\"cmd\" value=\"addCart\">"
                + "<input type=\"hidden\" name=\"gameID\" value=\"" + esc(gameID) + "\">"
                + "会员号 <input name=\"memberID\"> 数量 <input name=\"mount\" value=\"1\" size=\"3\"> "
                + "<button type=\"submit\">加入购物车</button></form><p><a href=\"view.do?cmd=index\">返回票店</a></p>";
        return html(g.getString("name"), body);
    }

    private static Backend.Reply news() {
        StringBuilder b = new StringBuilder();
        JSONArray news = Backend.data.optJSONArray("news");
        for (int i = 0; news != null && i < news.length(); i++) {
            b.append("<h4>").append(esc(news.getJSONObject(i).getString("title"))).append("</h4><p>")
                    .append(esc(news.getJSONObject(i).getString("text"))).append("</p>");
        }
        return html("资讯", b.length() == 0 ? "<p>暂无资讯</p>" : b.toString());
    }

    private static Backend.Reply history(Backend.Member m) {
        List<String[]> rows = new ArrayList<>();
        for (Backend.Scan s : m == null ? new ArrayList<Backend.Scan>() : m.scans) {
            rows.add(new String[]{s.time, s.barcode, s.kind, s.outcome});
        }
        return html("扫描记录", table(rows, "时间", "票号", "类型", "结果"));
    }

    private static Backend.Reply promotions(Backend.Member m) {
        List<String[]> rows = new ArrayList<>();
        for (Backend.Scan s : m == null ? new ArrayList<Backend.Scan>() : m.scans) {
            if (s.activity != null) rows.add(new String[]{s.time, s.activity, s.barcode});
        }
        String head = m == null ? "" : "<p>累计参与 " + m.joins + " 次</p>";
        return html("参与的活动", head + table(rows, "时间", "活动", "票号"));
    }

    private static Backend.Reply awards(Backend.Member m) {
        List<String[]> rows = new ArrayList<>();
        for (Backend.Award a : m == null ? new ArrayList<Backend.Award>() : m.awards) {
            rows.add(new String[]{a.time, a.name, a.money == null ? "实物" : Backend.money(a.money) + "元红包", a.awardID});
        }
        return html("中奖记录", table(rows, "时间", "奖项", "类型", "编号"));
    }

    private static Backend.Reply accept(Backend.Member m, String awardID) {
        Backend.Award won = null;
        for (Backend.Award a : m == null ? new ArrayList<Backend.Award>() : m.awards) {
            if (a.awardID.equals(awardID)) won = a;
        }
        if (won == null) return html("领奖", "<p>没有找到该中奖记录</p>");
        String how = won.money == null
                ? "请凭手机号 " + esc(m.phone) + " 到就近彩票站点领取奖品。"
                : Backend.money(won.money) + "元已存入红包券，可在“我的余额”中提现到微信。";
        return html("领奖", "<p>恭喜您获得：" + esc(won.name) + "（编号 " + esc(won.awardID) + "）</p><p>" + how + "</p>");
    }

    private static Backend.Reply tradeHistory(Backend.Member m) {
        if (m == null) return html("余额明细", "<p>" + Backend.RELOGIN + "</p>");
        List<String[]> rows = new ArrayList<>();
        for (Backend.Withdrawal w : m.withdrawals) {
            rows.add(new String[]{w.createTime, "提现到微信 " + w.weixinID, w.count + "张红包券", "-" + Backend.money(w.sum)});
        }
        return html("余额明细", "<p>余额：" + Backend.money(m.balance) + "元</p>" + table(rows, "时间", "去向", "红包券", "金额"));
    }

    private static Backend.Reply myOrders(Backend.Member m) {
        if (m == null) return html("我的订单", "<p>" + Backend.RELOGIN + "</p>");
        List<String[]> rows = new ArrayList<>();
        for (Backend.Order o : m.orders) {
            StringBuilder items = new StringBuilder();
            for (Backend.Line l : o.items) {
                items.append(Backend.games.get(l.gameID()).getString("name")).append(" ").append(Backend.price(l.gameID()))
                        .append("元×").append(l.mount()).append("；");
            }
            rows.add(new String[]{o.orderID, o.dateOrder, items.toString(), Backend.money(o.sumPrice), o.payType + "，" + o.sendType,
                    o.name + " " + o.phone + " " + o.address});
        }
        return html("我的订单", table(rows, "订单号", "时间", "彩票", "金额", "付款和配送", "收货"));
    }

    private static Backend.Reply verify(Backend.Member m, String jInput) {
        if (m == null) return html("实名认证", "<p>" + Backend.RELOGIN + "</p>");
        String asked = new JSONObject(jInput).optString("phone");
        String state = m.phone.equals(asked) ? "手机号 " + esc(m.phone) + " 已通过短信验证。"
                : "手机号与账户不符（账户手机号 " + esc(m.phone) + "）。";
        return html("实名认证", "<p>会员号：" + esc(m.id) + "</p><p>" + state + "</p>");
    }

    private static String table(List<String[]> rows, String... head) {
        if (rows.isEmpty()) return "<p>暂无记录</p>";
        StringBuilder b = new StringBuilder("<table border=\"1\" cellspacing=\"0\"><tr>");
        for (String h : head) b.append("<th>").append(esc(h)).append("</th>");
        b.append("</tr>");
        for (String[] row : rows) {
            b.append("<tr>");
            for (String cell : row) b.append("<td>").append(esc(cell)).append("</td>");
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    private static Backend.Reply html(String title, String body) {
        return html(200, title, body);
    }

    private static Backend.Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
        return new Backend.Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
