INSERT OR IGNORE INTO propulsion (ID, NOMBRE, DESCRIPCION) VALUES
    (0, 'Ninguna', 'Sin propulsión'),
    (1, 'Gasolina', 'Motor de combustión de gasolina'),
    (2, 'Diesel', 'Motor de combustión diésel'),
    (3, 'Eléctrico', 'Motor eléctrico de batería'),
    (4, 'Híbrido', 'Motor de combustión con apoyo eléctrico'),
    (5, 'Hidrógeno', 'Pila de combustible de hidrógeno');

INSERT OR IGNORE INTO marca (ID, NOMBRE, PAIS, ANO_FUNDACION, LOGO) VALUES
    (1, 'SEAT', 'España', 1950, NULL),
    (2, 'Cupra', 'España', 2018, NULL),
    (3, 'Volkswagen', 'Alemania', 1937, NULL),
    (4, 'BMW', 'Alemania', 1916, NULL),
    (5, 'Toyota', 'Japón', 1937, NULL),
    (6, 'Tesla', 'Estados Unidos', 2003, NULL);

-- Only on the first start: a model that a user deleted is not brought back.
INSERT INTO modelo (ID, NOMBRE, ID_MARCA, ID_PROPULSION, CV, ANO, N_PUERTAS, DESC, CONSUMO, AUTONOMIA)
SELECT * FROM (VALUES
    (1, 'Ibiza', 1, 1, 95, 2023, 5, 'Utilitario compacto.', 5.2, 0),
    (2, 'León', 1, 2, 150, 2022, 5, 'Compacto familiar.', 4.5, 0),
    (3, 'Born', 2, 3, 204, 2023, 5, 'Compacto eléctrico.', 15.5, 420),
    (4, 'Golf', 3, 4, 150, 2024, 5, 'Compacto híbrido.', 5.0, 0),
    (5, 'iX', 4, 3, 523, 2022, 5, 'SUV eléctrico.', 21.0, 630),
    (6, 'Mirai', 5, 5, 182, 2021, 4, 'Berlina de hidrógeno.', 0.8, 650),
    (7, 'Model 3', 6, 3, 283, 2023, 4, 'Berlina eléctrica.', 14.9, 513))
WHERE NOT EXISTS (SELECT 1 FROM sqlite_sequence WHERE name = 'modelo');

INSERT OR IGNORE INTO modelo_img (ID, ID_MODELO, PATH) VALUES
    (1, 1, '/img/sin_imagen.png');

INSERT OR IGNORE INTO usuarios (EMAIL, PASS, SESION, NOMBRE, F_NACIMIENTO, DIRECCION, CP, PROVINCIA) VALUES
    ('usuario@wcr.es', '1f4b4ea6044eeb4630a7a8a0ee9f2f03', NULL, 'Usuario WCR', '1990-01-01', 'Calle Mayor 1', 28001, 'Madrid');
