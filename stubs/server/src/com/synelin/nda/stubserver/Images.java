package com.synelin.nda.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Stand-in server: image work with java.awt and javax.imageio: reading an uploaded base64
 * picture, cropping it, writing JPEG, and drawing the plain picture of a quiz answer.
 */
final class Images {

    private Images() {
    }

    /** Reads a base64 picture (line breaks allowed) as an RGB image; null if it is none. */
    static BufferedImage fromBase64(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            return image == null ? null : rgb(image);
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    static BufferedImage read(byte[] bytes) throws IOException {
        return rgb(ImageIO.read(new ByteArrayInputStream(bytes)));
    }

    static byte[] jpeg(BufferedImage image) {
        return write(image, "jpg");
    }

    /** The part of the image inside the rectangle, clipped to the image; null if nothing is left. */
    static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = (int) Math.min(image.getWidth(), (long) x + width);
        int bottom = (int) Math.min(image.getHeight(), (long) y + height);
        if (right <= left || bottom <= top) {
            return null;
        }
        BufferedImage out = new BufferedImage(right - left, bottom - top, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image.getSubimage(left, top, right - left, bottom - top), 0, 0, null);
        g.dispose();
        return out;
    }

    /** A PNG of one filled disc in the given #rrggbb colour on a white square. */
    static byte[] disc(String color, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.decode(color));
        g.fillOval(size / 10, size / 10, size * 8 / 10, size * 8 / 10);
        g.dispose();
        return write(image, "png");
    }

    private static BufferedImage rgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_RGB) {
            return image;
        }
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }

    private static byte[] write(BufferedImage image, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
