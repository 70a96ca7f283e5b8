/*
 * Plain data holder for a video's id, path, title, duration and size.
 */
package dravadex.huanxin.base;

public class VideoEntity {
	public int ID;
	public String filePath;
	public String title;
	public int duration;
	public int size;
}
