package com.raltaza.tamilcalendar2015.calendar;

public class Panchang {
	static double sunLongitude, moonLongitude, sunAnomaly, moonAnomaly;

	private static final Double D2R = Math.PI / 180;
	private static final Double R2D = 180 / Math.PI;
	static String[] month = new String[]{"ஜனவரி", "பிப்ரவரி", "மார்ச்", "ஏப்ரல்", "மே", "ஜூன்", "ஜூலை", "ஆகஸ்ட்", "செப்டம்பர்", "அக்டோபர்", "நவம்பர்", "டிசம்பர்"};
	static String[] rashi = new String[]{"மேஷம்", "ரிஷபம்", "மிதுனம்", "கடகம்", "சிம்மம்", "கன்னி", "துலாம்", "விருச்சிகம்", "தனுசு", "மகரம்", "கும்பம்", "மீனம்"};
	static String[] day = new String[]{"ஞாயிறு", "திங்கள்", "செவ்வாய்", "புதன்", "வியாழன்", "வெள்ளி", "சனி"};
	static String[] tithi = new String[]{"பிரதமை", "துவிதியை", "திரிதியை", "சதுர்த்தி", "பஞ்சமி", "சஷ்டி", "சப்தமி", "அஷ்டமி", "நவமி", "தசமி", "ஏகாதசி", "துவாதசி", "திரியோதசி", "சதுர்த்தசி", "பொளர்ணமி", "பிரதமை", "துவிதியை", "திரிதியை", "சதுர்த்தி", "பஞ்சமி", "சஷ்டி", "சப்தமி",
			"அஷ்டமி", "நவமி", "தசமி", "ஏகாதசி", "துவாதசி", "திரியோதசி", "சதுர்த்தசி", "அமாவாசை"};
	static String[] karan = new String[]{"பவம்", "பாலவம்", "கௌலவம்", "சைதுளை", "கரசை", "வனசை", "பத்திரை", "சகுனி", "சதுஷ்பாதம்", "நாகவம்", "கிமிஸ்துக்கினம்"};
	static String[] yoga = new String[]{"விஷ்கம்பம்", "பிரீதி", "ஆயுஷ்மான்", "சௌபாக்கியம்",	" சோபனம்", "அதிகண்டம்", "சுகர்மம்", "திருதி", "சூலம்", "கண்டம்",
			"விருதி", "துருவம்", "வியாகதம்", "அரிசணம்", "வச்சிரம்", "சித்தி", "வியாதிபாதம்", "வரியான்", "பரிகம்", "சிவம்",
			"சித்தம்", "சாத்தீயம்", "சுபம்", "சுப்பிரம்", "பிராமியம்", "ஐந்திரம்", "வைதிருதி"};
	static String nakshatra[] = new String[]{"அஸ்வினி", "பரணி", "கார்த்திகை", "ரோகிணி", "மிருகசீரிடம்", "திருவாதிரை", "புனர்பூசம்", "பூசம்", " ஆயிலியம்", "மகம்", "பூரம்", "உத்தரம்", "ஹஸ்தம்",
			" சித்திரை", "சுவாதி", "விசாகம்", "அனுஷம்", "கேட்டை", "மூலம்", "பூராடம்", "உத்திராடம்", "திருவோணம்", "அவிட்டம்", "சதயம்", "பூரட்டாதி", "உத்திரட்டாதி", "ரேவதி"};

	//For normalizing angles
	static Double normalizeAngle(double angle){
		// The result is always in [0, 360), even for negative input. Example: -30 gives 330.
		return angle - 360 * Math.floor(angle / 360);
	}
	// To get ayanamsa
	static double getAyanamsa(double date){
		double t = (date + 36523.5) / 36525.0;
		double m = 259.183275 - 1934.142008333206 * t + 0.0020777778 * t * t;
		double l = 36000.76892 * t + 279.696678 + 0.0003025 * t * t;
		double nut_long = 17.23 * Math.sin(m * D2R) + 1.27 * Math.sin(2 * l * D2R);

		return (nut_long - (1.11 * t + 5025.64) * t - 80861.27) / 3600.0;
	}
	//To get longitude of the Sun
	static double getSunLong(double date){
		//Sun Parameter
		double w = 282.9404 + 0.0000470935 * date;
		double e = 0.016709 - 0.000000001151 * date;
		double mano = 356.047 + 0.985600258500000 * date;
		double m = normalizeAngle(mano);

		// Stored in shared static fields that getMoonLong reads later.
		sunAnomaly = m;

		sunLongitude = w + m;
		//Compute the eccentric anomaly
		double e0 = m + R2D * e * Math.sin(D2R * m) * (1 + e * Math.cos(D2R * m) );
		//Convert to cartesian
		double x = Math.cos(D2R * e0) - e;
		double y = Math.sin(D2R * e0) * Math.sqrt(1 - e * e);
		double r = Math.sqrt(x * x + y * y);
		//Find the true anomaly and add the argument of perihelion
		double v = Math.atan2(y, x);
		v = R2D * v;
		v = normalizeAngle(v);
		return normalizeAngle(v + w);
	}
	//To get longitude of the Moon
	static double getMoonLong(double date){
		//Moon Parameter
		//N = longtitude ascending node
		double N = 125.1228 - 0.0529538083 * date;
		//w = argument of perigee
		double w = 318.0634 + 	0.1643573223 * date;
		double w1 = normalizeAngle(w);
		//M = mean anomaly
		double M =  115.3654 + 13.0649929509 * date;
		double M1 = normalizeAngle(M);
		//e = eccentricity
		double e = 0.0549;
		//a = mean distance
		double a = 60.2666;

		moonAnomaly = M1;
		moonLongitude = N + w1 +M1;
		//Compute the eccentric anomaly
		double E0 = M1 + R2D * e * Math.sin(D2R * M1) * (1 + e * Math.cos(D2R * M1));
		//Refine it until a step changes it by no more than the tolerance
		E0 = E0 - (E0 - R2D * e * Math.sin(D2R * E0) - M1) / (1 - e * Math.cos(D2R * E0));
		double E0N = E0 - (E0 - R2D * e * Math.sin(D2R * E0) - M1) / (1 - e * Math.cos(D2R * E0));
		double errNow = E0 - E0N;
		double err = 0.005;
		// The loop stops once a step is 0.005 or smaller, and that includes any negative step.
		while( errNow > err) {
			E0 = E0N;
			E0N = E0 - (E0 - R2D * e * Math.sin(D2R * E0) - M1) / (1 - e * Math.cos(D2R * E0));
			errNow = E0 - E0N;
		}
		//Convert to cartesian
		double x = a * (Math.cos(D2R * E0) - e);
		double y = a * Math.sqrt(1 - e * e) * Math.sin(D2R * E0);
		//Find the distance and the true anomaly
		double r = Math.sqrt (x * x + y * y);
		double v = normalizeAngle(R2D * Math.atan2(y, x));
		//Translate into 3-dimensional space
		double xeclip = r * (Math.cos(N * D2R) * Math.cos((v + w1) * D2R) - Math.sin(N * D2R) * Math.sin((v + w1) * D2R) * Math.cos(5.1454 * D2R));
		double yeclip = r * (Math.sin(N * D2R) * Math.cos((v + w1) * D2R) + Math.cos(N * D2R) * Math.sin((v + w1) * D2R) * Math.cos(5.1454 * D2R));
		double zeclip = r * Math.sin((v + w1) * D2R) * Math.sin(5.1454 * D2R);
		//Compute standard Moon parameters
		double d = moonLongitude - sunLongitude;
		double lon = R2D * Math.atan2(yeclip, xeclip);
		double m = moonAnomaly;
		double f = moonLongitude - N;
		double m1 = sunAnomaly;
		double Lon = lon + -1.274 * Math.sin((m - 2 * d) * D2R) +  //Evection
				0.658 * Math.sin((2 * d) * D2R) + //Variation
				-0.186 * Math.sin(m1 * D2R) + //Yearly equation
				-0.059 * Math.sin((2 * m - 2 * d) * D2R) +
				-0.057 * Math.sin((m - 2 * d + m1) * D2R) +
				0.053 * Math.sin((m + 2 * d) * D2R) +
				0.046 * Math.sin((2 * d - m1) * D2R) +
				0.041 * Math.sin((m - m1)* D2R) +
				-0.035 * Math.sin((d) * D2R) +
				-0.031 * Math.sin((m + m1) * D2R) +
				-0.015 * Math.sin((2 * f - 2 * d) * D2R) +
				0.011 * Math.sin((m - 4 * d) * D2R);

		return normalizeAngle(Lon);
	}
	/**
	 * Computes tithi, paksha, nakshatra, yoga, karana and rashi for a day.
	 *
	 * @param date day of the month
	 * @param month month of the year
	 * @param year year
	 * @param hour local time in hours
	 * @param timeZone offset of the local time in hours
	 * @return the computed panchanga
	 */
	public Panchanga calculatePanchanga(int date , int month, int year, double hour, double timeZone) {
		Panchanga d = new Panchanga();

		double m;
		// Integer arithmetic runs before widening to double, so each division truncates. Example:
		// 1 Jan 2000 gives 734000 - 3500 + 30 + 1 - 730530 = 1.
		double z = year * 367 - (year + (month + 9) / 12) * 7 / 4 + month * 275 / 9 +  date - 730530;
		double ayanamsa = getAyanamsa(z);

		// Subtracting the offset turns local hours into a fraction of a day at zone zero. The
		// ayanamsa above still uses the whole-day z.
		z += (hour - timeZone) / 24.0;
		// getSunLong must run before getMoonLong for the same z, because the Moon terms read the
		// sunLongitude and sunAnomaly it stores.
		double sunlong = getSunLong(z);
		double moonlong = getMoonLong(z);

		// Both longitudes are in [0, 360), so this elongation is in [0, 360), and dividing by 12
		// gives an index from 0 to 29 for the 30 tithi entries.
		m = (moonlong < sunlong ? 360 : 0) + moonlong - sunlong;
		m /= 12;
		int temp = (int) m;
		d.setDtithi(tithi[temp]);
		// Indexes 0 to 14 are the first fifteen tithis.
		if(temp <=  14){
			d.setDpaksha("சுக்கில பட்சம்");
		}
		else {
			d.setDpaksha("கிருஷ்ண பட்சம்");
		}

		//Nakshatra
		m = normalizeAngle(moonlong + ayanamsa);
		// Multiplying by 6/80 divides by 13.333 degrees, which gives an index from 0 to 26 for the
		// 27 entries.
		m = m * 6 / 80;
		temp = (int) m; 
		d.setDnakshatra(nakshatra[temp]);

		//Yoga
		m = normalizeAngle(ayanamsa + sunlong + (moonlong + ayanamsa));
		m = m * 6.0 / 80;
		temp = (int) m;
		d.setDyoga(yoga[temp]);

		//Karana
		m = (moonlong < sunlong ? 360 : 0) + moonlong - sunlong;
		// Six-degree steps give 0 to 59.
		m /= 6;		//karana
		temp = (int) m;
		if(temp == 0){
			temp = 10;	//first karana is the last entry of karan
		}
		else if(temp >= 57){
			// Steps 57, 58 and 59 map to entries 7, 8 and 9.
			temp = temp - 50;	//last three karanas are entries 7 to 9
		}
		else if(temp > 0 && temp < 57){ // For karanas 1--56
			temp--;
			// This is (temp - 1) mod 7, so the first seven names repeat. Example: step 8 gives
			// entry 0.
			temp = temp - temp / 7 * 7;
		}
		d.setDkarana(karan[temp]);

		//Rashi
		m = normalizeAngle(moonlong + ayanamsa);
		// Thirty-degree signs give an index from 0 to 11.
		m = m / 30;
		temp = (int) m;
		d.setDrashi(rashi[temp]);

		return d;
	}
}
