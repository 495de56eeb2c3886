/*
 * Tests the avalanche bulletin: XML parsing, the German screen texts and the rating rows per
 * region. rating(), range() and bulletin() build the XML. serve() writes it under lwd/produkte and
 * starts the HTTPS server on its first call. rows() turns region views into one string, so a whole
 * screen is checked in one assertion. The expected values map AT7R1 to Allgäuer, AT7R3 to
 * Ötztaler, AT7R4 to Zillertaler and AT7R5 to Kitzbüheler Alpen.
 */
package org.zenvavo.snowsporttirol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.Wait;
import org.zenvavo.snowsporttirol.booklet.AvalancheBulletin;
import org.zenvavo.snowsporttirol.booklet.DangerRating;
import org.zenvavo.snowsporttirol.booklet.DataRepository;

import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class AvalancheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FolderServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * A null value leaves out mainValue and a null elevation leaves out validElevation. An empty
	 * elevation still writes an empty ElevationRange, which parsing treats as no elevation.
	 */
	static String rating(String region, String value, String begin, String end, String elevation) {
		return "<DangerRating><locRef href='" + region + "'/>" + (value == null ? "" : "<mainValue>" + value + "</mainValue>")
				+ "<validTime><TimePeriod><beginPosition>2020-01-01T" + begin + ":00+01:00</beginPosition><endPosition>2020-01-01T"
				+ end + ":00+01:00</endPosition></TimePeriod></validTime>" + (elevation == null ? ""
						: "<validElevation><ElevationRange uom='m'>" + elevation + "</ElevationRange></validElevation>")
				+ "</DangerRating>";
	}

	static String range(String from, String to) {
		return (from == null ? "" : "<beginPosition>" + from + "</beginPosition>") + (to == null ? "" : "<endPosition>" + to + "</endPosition>");
	}

	/**
	 * The single-letter section texts let the screen test check the order of the sections and
	 * their headings.
	 */
	static String bulletin(String date, String ratings) {
		return "<Bulletin><validTime><TimeInstant><timePosition>" + date + "T07:30:00+01:00</timePosition></TimeInstant>"
				+ "</validTime><bulletinResultsOf><BulletinMeasurements><dangerRatings>" + ratings + "</dangerRatings>"
				+ "<highlights>H</highlights><wxSynopsisComment>W</wxSynopsisComment><snowpackStructureComment>S"
				+ "</snowpackStructureComment><travelAdvisoryComment>T</travelAdvisoryComment><comment>C</comment>"
				+ "</BulletinMeasurements></bulletinResultsOf></Bulletin>";
	}

	void serve(String name, String xml) throws Exception {
		File file = new File(folder.getRoot(), "lwd/produkte/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		// One server per test; later calls only replace the file, and the next request reads the
		// new one.
		if (server == null) {
			server = FolderServer.https(folder.getRoot(), 443);
		}
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// Region titles and their rating rows: "title:row|row;title:row".
	static String rows(ViewGroup regions) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < regions.getChildCount(); i++) {
			ViewGroup region = (ViewGroup) regions.getChildAt(i);
			out.append(i > 0 ? ";" : "").append(((TextView) region.getChildAt(0)).getText()).append(':');
			for (int j = 1; j < region.getChildCount(); j++) {
				View row = region.getChildAt(j);
				// Maps a drawable to its level by its offset from warning_level_1, relying on
				// consecutive resource ids: warning_level_3 gives 3.
				int icon = shadowOf(((ImageView) row.findViewById(R.id.list_item_dangerrating_image)).getDrawable()).getCreatedFromResId();
				out.append(j > 1 ? "|" : "").append(icon - R.drawable.warning_level_1 + 1).append(' ')
						.append(text(row, R.id.list_item_dangerrating_text));
			}
		}
		return out.toString();
	}

	@Test
	public void bulletinScreenLoadsShowsAndRetries() throws Exception {
		Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
		((ListView) security.findViewById(android.R.id.list)).performItemClick(null, 4, 4);
		AvalangeActivity activity = Robolectric.buildActivity(AvalangeActivity.class,
				shadowOf(security).getNextStartedActivity()).setup().get();
		assertTrue(activity.findViewById(R.id.view_tabbar_security).isSelected());
		View panel = activity.findViewById(R.id.loadingpanel);
		TextView error = (TextView) panel.findViewById(com.zenvavo.android.library.R.id.view_loading_error);
		// No server runs yet, so the first load fails with the no-connection text.
		Wait.until(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.activity_avalange_no_connection), error.getText().toString());
		// Today's date keeps the bulletin current, and AT7R2 has no value, so it must not appear.
		// The others show the row rules: 00:00 to 11:59 reads Vormittag, 12:00 to 23:59 reads
		// Nachmittag, and other spans show their times with Uhr. An end elevation alone reads
		// unterhalb, and both ends read "1800 m bis 2000 m".
		serve("LLBTirol.xml", bulletin(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				rating("AT7R4", "4", "12:00", "23:59", range(null, "1500")) + rating("AT7R3", "2", "00:00", "11:59", null)
						+ rating("AT7R2", null, "00:00", "11:59", null) + rating("AT7R1", "3", "07:00", "14:00", range("1800", "2000"))));
		((ViewGroup) panel.findViewById(com.zenvavo.android.library.R.id.view_loading_container_button)).getChildAt(0).performClick();
		Wait.until(() -> panel.getVisibility() != View.VISIBLE);
		TextView date = (TextView) activity.findViewById(R.id.activity_avalange_date);
		assertEquals(activity.getResources().getColor(android.R.color.black), date.getCurrentTextColor());
		assertEquals("Lawinenlage vom " + new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN).format(new Date()), date.getText().toString());
		// The sections come out in a fixed order under German headings (highlights, travel advice,
		// snowpack, weather, comment), separated by blank lines.
		assertEquals("Überblick\nH\n\nEmpfehlungen\nT\n\nSchneedecke\nS\n\nWetter\nW\n\nAnmerkung\nC",
				text(activity.getWindow().getDecorView(), R.id.activity_avalange_text));
		ViewGroup regions = (ViewGroup) activity.findViewById(R.id.activity_avalange_dangerlevel);
		assertEquals("Allgäuer Alpen:3 07:00 bis 14:00 Uhr, 1800 m bis 2000 m;Ötztaler Alpen:2 Vormittag;"
				+ "Zillertaler Alpen:4 Nachmittag, unterhalb 1500 m", rows(regions));
		// An old date makes the refresh turn the date red with the "nicht aktuell" prefix, and the
		// region list is rebuilt.
		serve("LLBTirol.xml", bulletin("2020-01-01", rating("AT7R5", "5", "00:00", "11:59", null)));
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		Wait.until(() -> date.getCurrentTextColor() != activity.getResources().getColor(android.R.color.black));
		assertEquals(activity.getResources().getColor(R.color.error_red), date.getCurrentTextColor());
		assertEquals("Achtung, nicht aktuell: Lawinenlage vom Mittwoch, 01.01.2020", date.getText().toString());
		assertEquals("Kitzbüheler Alpen:5 Vormittag", rows(regions));
	}

	@Test
	@Config(qualifiers = "en")
	public void parseSkipsRatingsWithoutValueAndSortsByBegin() throws Exception {
		// AT7R1 appears twice, and the rating listed second starts earlier, which tests the
		// sorting. AT7R2 lacks a value and AT7R3 has an empty one, and both are dropped.
		serve("LLBTirol_en.xml", bulletin("2024-02-29", rating("AT7R1", "3", "12:00", "23:59", range(null, "1500"))
				+ rating("AT7R2", null, "00:00", "11:59", null) + rating("AT7R3", "", "00:00", "11:59", null)
				+ rating("AT7R1", "2", "00:00", "11:30", "")));
		AvalancheBulletin bulletin = DataRepository.getInstance(RuntimeEnvironment.getApplication()).fetchBulletin();
		// Weekday and date order are German even under the en qualifier.
		assertEquals("Donnerstag, 29.02.2024", bulletin.getFormattedDate());
		assertEquals(Set.of("Allgäuer Alpen"), bulletin.getDangerMap().getRegions());
		StringBuilder out = new StringBuilder();
		for (DangerRating r : (List<DangerRating>) bulletin.getDangerMap().getDangerRatings("Allgäuer Alpen")) {
			out.append(r.getBeginText() + "-" + r.getEndText() + " " + r.hasElevation() + " " + r.getElevationFrom() + " " + r.getElevationTo() + ";");
		}
		// Sorted by begin. The empty elevation gives false with both bounds null, and the end-only
		// range gives true with only the upper bound.
		assertEquals("00:00-11:30 false null null;12:00-23:59 true null 1500;", out.toString());
	}

	@Test
	public void regionRowsShowTimeElevationAndIcon() throws Exception {
		AvalancheBulletin bulletin = new AvalancheBulletin(Map.of("AT7R1", "R"));
		bulletin.parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bulletin("2024-02-29",
				rating("AT7R1", "3", "00:00", "12:00", range("2000", null)) + rating("AT7R1", "2", "00:00", "11:59", "")
						+ rating("AT7R1", "7", "11:00", "23:59", null) + rating("AT7R1", "1", "12:00", "23:59", range("1800", "2000"))
						+ rating("AT7R1", "4", "12:00", "18:00", range(null, "1500")) + rating("AT7R1", "5", "12:00", "23:00", null))
				.getBytes("UTF-8"))));
		RegionView view = new RegionView(RuntimeEnvironment.getApplication());
		view.setTitle("R");
		view.setDangerRatings(bulletin.getDangerMap().getDangerRatings("R"));
		// The frame serves as the list of regions, so rows() reads the RegionView as its one
		// region.
		FrameLayout regions = new FrameLayout(RuntimeEnvironment.getApplication());
		regions.addView(view);
		// Equal begins keep their input order: 3 before 2 at 00:00, and 1, 4, 5 at 12:00. Value 7
		// gets the level-5 icon. 00:00 to 12:00 is not Vormittag, so it shows its times, and a
		// begin-only range reads oberhalb.
		assertEquals("R:3 00:00 bis 12:00 Uhr, oberhalb 2000 m|2 Vormittag|5 11:00 bis 23:59 Uhr|1 Nachmittag, 1800 m bis 2000 m"
				+ "|4 12:00 bis 18:00 Uhr, unterhalb 1500 m|5 12:00 bis 23:00 Uhr", rows(regions));
	}
}
