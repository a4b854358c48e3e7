package kaa.utils;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/**
 * Класс ImageList.
 * <li> Этот класс управляет набором изображений находящихся
 * на одном общем изображении. По его setAllImage
 * <li> Если через setImage устанавливаются свои изображения в для
 * объекта то они имеют преимущество при его показе. Если через setImage
 * возвращается false то этот объект не является ячейкой общего изображения.
 * <li> - Эта ячейка подразумевает что все изображение вытянуто по ширине,
 * а его высота == ширине одной ячейки.
 *
 */
public class ImageList extends Component {
	/** Serial Version UID */
	private static final long serialVersionUID = 418601366599180039L;
	/** Image vector */
	protected Vector imgVector = new Vector();
	protected transient Image allImages;

	public ImageList(String res) {
		super();
		Image img = null;
		if (res != null)
			img = Loader.getResourceImage(res);
		// Falls back to Loader.getImage when res is null or the resource lookup finds nothing.
		if (img == null)
			img = Loader.getImage(res);
		setAllImage(img);
	}

	public void setAllImage(Image img) {
		// The image is split again only when it changes. The new cells are appended to imgVector.
		if ((allImages == null) || (allImages.equals(img) == false)) {
			allImages = img;
			setImageHelper(allImages);
		}
	}

	public Image getAllImage() {
		return allImages;
	}

	/**
	 * Only replaces an existing slot. An index past the end returns false instead of growing the
	 * list.
	 */
	public boolean setImage(Image Img, int index) {
		if (index > imgVector.size() - 1)
			return false;
		imgVector.setElementAt(Img, index);
		return true;
	}

	public int getCount() {
		return imgVector.size();
	}

	public Image getImage(int index) {
		if (index < imgVector.size() && index >= 0)
			return (Image) imgVector.elementAt(index);
		return null;
	}

	public void addImage(Image Img) {
		imgVector.addElement(Img);
	}

	/**
	 * Splits the whole image into square cells of its height.
	 */
	protected void setImageHelper(Image Img) {
		if (Img == null)
			return;
		MediaTracker mt = null;
		try {
			mt = new MediaTracker(this);
			mt.addImage(Img, 0);
			mt.waitForID(0);
		} catch (InterruptedException ex) {
		}
		while (allImages.getHeight(null) == -1 || allImages.getWidth(null) == -1) {
			if (mt.isErrorID(0))
				return;
		}
		int h = allImages.getHeight(null);
		int w = allImages.getWidth(null);
		int[] pixels = new int[w * h + w + 1];
		PixelGrabber pg = new PixelGrabber(allImages, 0, 0, w, h, pixels, 0, w);
		try {
			pg.grabPixels(500);
		} catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
		}
		if ((pg.status() & ImageObserver.ABORT) != 0) {
			System.err.println("image fetch aborted or errored");
		}
		MemoryImageSource mis;
		// Cells are square, as wide as the image is high. A 64x16 image gives 4 cells of 16x16.
		// Any leftover width narrower than one cell is dropped.
		int count = w / h;
		for (int i = 0; i < count; i++) {
			Image im = null;
			// Cell i starts at pixel column i*h of the first row. The scan size w steps down whole
			// rows of the wide image.
			mis = new MemoryImageSource(h, h, pixels, i * h, w);
			im = createImage(mis);
			try {
				mt.addImage(im, 0);
				mt.waitForID(0);
			} catch (InterruptedException ex) {
			}
			imgVector.addElement(im);
		}
	}
}
