/*
 * Wraps an HTTP entity so readers get the gzip-decompressed body instead of the raw bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * HTTP Entity对象封装类
 * 用于对支持GZIP的响应解压
 * 
 */
final class GzipEntity extends HttpEntityWrapper{
	
	/**
	 * 构造方法
	 * @param entity HttpEntity实例
	 */
	public GzipEntity(HttpEntity entity) {
		super(entity);
	}

	@Override
	public final long getContentLength() {
		// Returns -1, meaning the length is unknown, because the decompressed size differs from
		// the header's compressed length.
		return -1;
	}
	
	@Override
	public final InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}
}
