// Stand-in for the app's backend (test scope): static files (gift and car zips, images, watermark,
// with Range for resumed downloads) and the plain H5 pages the app opens in its WebViews.
package com.zenvabex.fan.stubserver;

import com.zenvabex.fan.stubserver.Store.Order;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Files {

    /** A 1x1 transparent PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String LOTTIE = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}";

    private final Store s;
    /** Uploaded images by path. */
    private final java.util.Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    Files(Store s) {
        this.s = s;
    }

    /** Keeps an uploaded image; returns its path. */
    String upload(byte[] image) {
        String path = "/files/upload/" + uploads.size() + "_" + s.randomText(8) + ".jpg";
        uploads.put(path, image);
        return path;
    }

    void handle(Req r) throws IOException {
        String path = r.path();
        if (uploads.containsKey(path)) {
            ranged(r, "image/jpeg", uploads.get(path));
        } else if (path.startsWith("/files/") && path.endsWith(".png")) {
            ranged(r, "image/png", PNG);
        } else if (path.startsWith("/files/zip/") && path.endsWith(".zip")) {
            String name = path.substring("/files/zip/".length(), path.length() - 4);
            ranged(r, "application/zip", zip(name));
        } else if (path.equals("/pay/order")) {
            Order o;
            synchronized (s) {
                o = s.orders.get(r.str("order_id"));
            }
            if (o == null) {
                page(r, "订单不存在");
            } else {
                page(r, "订单 " + o.id + "：¥" + o.money + "，" + (o.paid ? "已支付" : "未支付"));
            }
        } else if (path.endsWith(".html")) {
            page(r, path);
        } else {
            r.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    void page(Req r, String title) throws IOException {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                + "</title></head><body><h3>" + t + "</h3></body></html>";
        r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Entries named as the app unpacks them: <name>, <name>.json, <name>.svga, <name>.bundle. */
    private static byte[] zip(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/" + name + ".png"));
            zip.write(PNG);
            zip.putNextEntry(new ZipEntry(name + ".json"));
            zip.write(LOTTIE.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(name + ".svga"));
            zip.putNextEntry(new ZipEntry(name + ".bundle/" + name + ".png"));
            zip.write(PNG);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void ranged(Req r, String type, byte[] body) throws IOException {
        String range = r.ex.getRequestHeaders().getFirst("Range");
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            int from = ab[0].isEmpty() ? Math.max(0, body.length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
            int to = ab[0].isEmpty() || ab[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(ab[1]));
            if (from >= body.length || from > to) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                r.send(416, type, new byte[0]);
                return;
            }
            r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            r.send(206, type, Arrays.copyOfRange(body, from, to + 1));
            return;
        }
        r.send(200, type, body);
    }
}
