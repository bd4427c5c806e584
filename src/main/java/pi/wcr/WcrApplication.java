/*
 * Boots the Spring application; component scanning from this package finds the controllers below
 * pi.wcr.
 */
package pi.wcr;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class WcrApplication {
	public static void main(String[] args) {
		SpringApplication.run(WcrApplication.class, args);
	}
}
