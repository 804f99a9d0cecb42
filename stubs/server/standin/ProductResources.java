/*
 * Stand-in for the product's servers (not the product's code): each product's question data on the
 * download host, built from the subjects kept here per product type:
 * - <type>/Resource.zip holds chapterinfo.xml, the table of contents XMLParse reads: 章节练习 with a section
 *   of chapters per subject, then 模拟考试, 历年真题 and 预测试题 with each subject's papers;
 * - <type>/everstarversion.xml the data's version.
 * Bank ids are group * 1000 + subject * 100 + number (group 1 chapters, 2-4 papers), as the socket server's
 * banks; each product has subject numbers of its own, since all products' banks share one database.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ProductResources {

	/** a product's question data: its version and subjects (subject number -> name, then its chapters) */
	public static class Product {
		public final String version;
		public final Map<Integer, List<String>> subjects = new LinkedHashMap<>();

		public Product(String version) {
			this.version = version;
		}

		public Product subject(int number, String... nameAndChapters) {
			subjects.put(number, Arrays.asList(nameAndChapters));
			return this;
		}
	}

	/** each paper group (2-4): its chapter, the exam's name after the subject, feature, hardness, then its papers */
	static final String[][] PAPERS = {
		{ "模拟考试", "模拟试卷", "按最新考试大纲命制，题型、题量与正式考试一致", "3.5", "模拟试卷（一）", "模拟试卷（二）", "模拟试卷（三）" },
		{ "历年真题", "历年真题", "近年考试原题，附答案解析", "4.0", "2014年真题", "2013年真题", "2012年真题" },
		{ "预测试题", "考前预测", "考前冲刺，覆盖高频考点", "4.5", "预测试卷（一）", "预测试卷（二）" } };

	/** product type -> its data; a listed product with none here gets no resource */
	public final Map<String, Product> products = new ConcurrentHashMap<>();

	ProductResources() {
		products.put("ZJKUAIJI", new Product("2016.05.01")
				.subject(1, "中级会计实务", "第一章 总论", "第二章 存货", "第三章 固定资产", "第四章 投资性房地产", "第五章 长期股权投资")
				.subject(2, "财务管理", "第一章 总论", "第二章 财务管理基础", "第三章 预算管理", "第四章 筹资管理（上）", "第五章 筹资管理（下）")
				.subject(3, "经济法", "第一章 总论", "第二章 公司法律制度", "第三章 合伙企业法律制度", "第四章 物权法律制度", "第五章 合同法律制度"));
		products.put("CJKUAIJI", new Product("2016.03.15")
				.subject(4, "初级会计实务", "第一章 资产", "第二章 负债", "第三章 所有者权益")
				.subject(5, "经济法基础", "第一章 总论", "第二章 劳动合同与社会保险法律制度"));
	}

	void serve(StandInServer s) {
		s.route("download.studyhub.example", "/([^/]+)/Resource\\.zip", (m, p) -> {
			Product product = products.get(m.group(1));
			return product == null ? null : zip("chapterinfo.xml", chapterInfo(product));
		});
		s.route("download.studyhub.example", "/([^/]+)/everstarversion\\.xml", (m, p) -> {
			Product product = products.get(m.group(1));
			return product == null ? null
					: ("<?xml version=\"1.0\" encoding=\"utf-8\"?><version>" + product.version + "</version>").getBytes(StandardCharsets.UTF_8);
		});
	}

	/** each name right after its start tag, as XMLParse reads it; attributes in the order it reads them */
	static String chapterInfo(Product product) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><chapters><chapter>章节练习");
		for (Map.Entry<Integer, List<String>> subject : product.subjects.entrySet()) {
			b.append("<section>").append(subject.getValue().get(0));
			for (int i = 1; i < subject.getValue().size(); i++)
				b.append("<item name=\"").append(subject.getValue().get(i)).append("\" id=\"").append(1000 + subject.getKey() * 100 + i).append("\"/>");
			b.append("</section>");
		}
		b.append("</chapter>");
		for (int group = 2; group <= 4; group++) {
			String[] papers = PAPERS[group - 2];
			b.append("<chapter>").append(papers[0]);
			for (Map.Entry<Integer, List<String>> subject : product.subjects.entrySet()) {
				b.append("<exam name=\"").append(subject.getValue().get(0)).append(papers[1]).append("\" feature=\"").append(papers[2])
						.append("\" hardness=\"").append(papers[3]).append("\" score=\"100\">");
				for (int i = 4; i < papers.length; i++)
					b.append("<test name=\"").append(papers[i]).append("\" id=\"").append(group * 1000 + subject.getKey() * 100 + i - 3).append("\"/>");
				b.append("</exam>");
			}
			b.append("</chapter>");
		}
		return b.append("</chapters>").toString();
	}

	static byte[] zip(String name, String text) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(text.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}
}
